package jp.bralevio.common.view

import androidx.annotation.StringRes
import ui.DialogButton
import ui.DialogManager

/** The view models' message dialogs: a title and a message (a resource or a text) with up to two buttons. */
object DialogHelper {
    fun show(
        dialog: DialogManager,
        @StringRes titleRes: Int = 0,
        @StringRes msgRes: Int = 0,
        msg: String? = null,
        positiveButton: DialogButton? = null,
        negativeButton: DialogButton? = null,
    ) = dialog.showDialog(titleRes = titleRes, messageRes = msgRes, message = msg, positiveButton = positiveButton, negativeButton = negativeButton)
}
