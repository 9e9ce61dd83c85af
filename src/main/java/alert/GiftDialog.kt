package alert

/**
 * The gift-sending dialog of the view-model generation. The settings list only holds it; the gift
 * screens are not in the tree, so it shows nothing yet.
 */
class GiftDialog {
    fun show() = Unit
    fun showCloseBetaGiftDialog() = show()
}
