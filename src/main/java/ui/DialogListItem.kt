package ui

/** A row of a list dialog: the button that the row is. */
class DialogListItem(val button: DialogButton)
