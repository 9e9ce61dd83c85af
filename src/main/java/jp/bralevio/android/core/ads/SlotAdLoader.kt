package jp.bralevio.android.core.ads

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import jp.bralevio.android.ads.adloader.AdItem

/**
 * The ads of a list's slots: each slot position with the content URL its ad is chosen for, and
 * the ad items added for them. Every added item is announced to observeUpdates with the new count.
 */
class SlotAdLoader {
    private val slots = linkedMapOf<Int, String>()
    private val items = mutableListOf<AdItem>()
    private val updates = PublishSubject.create<Int>()

    fun addAdSlot(slot: Int, contentUrl: String) {
        slots[slot] = contentUrl
    }

    fun addAdItem(item: AdItem) {
        items += item
        updates.onNext(items.size)
    }

    fun itemCount(): Int = items.size

    fun observeUpdates(): Observable<Int> = updates
}
