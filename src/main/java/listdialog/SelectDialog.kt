package listdialog

import androidx.annotation.StringRes

/** One choice of a list dialog: its label and what a tap does. */
class SelectDialogAction(@StringRes val textRes: Int, val onClick: () -> Unit)

/** A row of a list dialog. */
class SelectDialogItem(val action: SelectDialogAction)
