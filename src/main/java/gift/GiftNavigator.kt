package gift

/**
 * Opens the gift screens (coins, gift history and collection) for the view-model generation. The
 * settings list only holds it; the gift screens are not in the tree, so it opens none yet.
 */
class GiftNavigator {
    /** The gift landing page's link to the user's coins: the coin screen is not in the tree. */
    fun goToMyCoin() = Unit
}
