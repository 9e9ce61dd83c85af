package jp.bralevio.android.core.utils

/**
 * A row tap of [dialog]: the action goes to the screen that listens for it (the parent fragment, else the
 * activity), then the sheet closes.
 */
class DialogItemClick(private val dialog: BottomSheetMenuDialog) : (BottomSheetMenuDialog.ActionType) -> Unit {

    override fun invoke(actionType: BottomSheetMenuDialog.ActionType) {
        val listener = dialog.parentFragment as? BottomSheetMenuDialog.OnActionSelectedListener
            ?: dialog.activity as? BottomSheetMenuDialog.OnActionSelectedListener
        listener?.onActionSelected(actionType)
        dialog.dismiss()
    }
}
