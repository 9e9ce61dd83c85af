package jp.bralevio.common.view

import androidx.annotation.StringRes
import ui.DialogButton
import ui.DialogListItem
import ui.DialogManager

/** The view models' message dialogs: a title and a message (a resource or a text) with up to two buttons; and their list dialogs. */
object DialogHelper {
    fun show(
        dialog: DialogManager,
        @StringRes titleRes: Int = 0,
        @StringRes msgRes: Int = 0,
        msg: String? = null,
        positiveButton: DialogButton? = null,
        negativeButton: DialogButton? = null,
    ) = dialog.showDialog(titleRes = titleRes, messageRes = msgRes, message = msg, positiveButton = positiveButton, negativeButton = negativeButton)

    /** A list of [options] over the screen in front; a tap runs the option's action. */
    fun showOptions(dialog: DialogManager, options: List<DialogButton>) = dialog.showDialog(items = options.map(::DialogListItem))
}
