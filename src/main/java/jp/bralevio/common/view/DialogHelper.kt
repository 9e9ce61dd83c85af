package jp.bralevio.common.view

import ui.DialogButton
import ui.DialogListItem
import ui.DialogManager

/** The view models' list dialogs. */
object DialogHelper {
    /** A list of [options] over the screen in front; a tap runs the option's action. */
    fun showOptions(dialog: DialogManager, options: List<DialogButton>) = dialog.showDialog(items = options.map(::DialogListItem))
}
