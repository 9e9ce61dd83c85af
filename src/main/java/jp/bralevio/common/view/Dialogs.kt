package jp.bralevio.common.view

import androidx.annotation.StringRes
import ui.DialogButton
import ui.DialogManager
import viewstate.SimpleDialog

/** Shows a dialog through [dialog]: a title and a message, each a resource ([titleRes], [messageRes]; 0 for none) or a text, and up to two buttons. */
fun showDialog(
    dialog: DialogManager,
    @StringRes titleRes: Int,
    title: CharSequence?,
    @StringRes messageRes: Int,
    message: CharSequence?,
    positiveButton: DialogButton?,
    negativeButton: DialogButton?,
) = dialog.show(SimpleDialog(titleRes, messageRes, message, positiveButton, negativeButton, title = title))
