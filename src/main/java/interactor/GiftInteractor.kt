package interactor

import jp.bralevio.android.core.model.Redemption

/**
 * The gifts that can be sent in calls. No gift catalogue is in the tree (no endpoint serves one),
 * so the list is what has been cached, and it starts empty.
 */
class GiftInteractor {
    private val gifts = mutableListOf<Redemption.Gift>()

    fun cachedGifts(): MutableList<Redemption.Gift> = gifts

    /** The gifts chosen in the gift panel, which the chat sends as gift messages. */
    val sendGiftEvents: io.reactivex.subjects.PublishSubject<jp.bralevio.android.core.model.MyGift> =
        io.reactivex.subjects.PublishSubject.create()

    suspend fun loadGifts(): Result<List<Redemption.Gift>> = Result.success(gifts.toList())
}
