package alert

import ui.DialogButton

/** A choice in a list dialog (DialogManager.showAlert): its label and action. */
class AlertItem(val button: DialogButton)
