package component

/** The view models' name of a list dialog's row. */
typealias DialogButtonItem = ui.DialogListItem
