package gift

/**
 * Opens the gift screens (coins, gift history and collection) for the view-model generation. The
 * settings list only holds it; the gift screens are not in the tree, so it opens none yet.
 */
class GiftNavigator {
    /** The gift landing page's link to the user's coins: the coin screen is not in the tree. */
    fun goToMyCoin() = Unit

    /** The gift screens of a call (sending, thanking the members after a call): not in the tree either. */
    fun openGift() = Unit

    fun goSelectUsers() = Unit
    fun goGiftList() = openGift()
    fun goSendGiftDialog() = openGift()
    /** Gifts to the partner of a match call ([userJson]) after it ended. */
    fun openGift(userJson: String) = openGift()

    fun openGifting(afterCall: Boolean, userIds: Set<String>) = Unit

    fun openGiftingForUnfollowed(userIds: Set<String>) = Unit
}
