/*
 * Feeds slot positions and content URLs into a SlotAdLoader and binds it to a RecyclerView. Ads
 * reload whenever scrolling settles. On each update from the loader, the row that matches the
 * newest item gets refreshed.
 */
package jp.bralevio.android.core.ads

import jp.bralevio.android.ads.adloader.AdItem
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.Disposable

/**
 * adsSlot is called again on every iteration. An AdItem is added when a slot value equals the last
 * index of that fresh list, so the slots [0, 1, 2] add one right after slot 2.
 */
fun SlotAdLoader.loadSlotAds(adsSlot: () -> List<Int>, adsContentUrl: (Int) -> String) {
    adsSlot().forEach { slot ->
        addAdSlot(slot, adsContentUrl(slot))
        if (slot == adsSlot().lastIndex) addAdItem(AdItem.create())
    }
}

fun RecyclerView.bindAdsToRecycler(
    adLoader: SlotAdLoader,
    adsSlot: () -> List<Int>,
    adsContentUrl: (Int) -> String
): Disposable {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
            if (newState == 0) adLoader.loadSlotAds(adsSlot, adsContentUrl)
        }
    })
    adLoader.loadSlotAds(adsSlot, adsContentUrl)
    // The notified position is the index in the slot list whose value is count - 1. For example,
    // count 3 with the slots [0, 2, 5] notifies position 1.
    return adLoader.observeUpdates().subscribe {
        val count = adLoader.itemCount()
        if (count > 0) adapter?.notifyItemChanged(adsSlot().indexOfFirst { it == count - 1 })
    }
}
