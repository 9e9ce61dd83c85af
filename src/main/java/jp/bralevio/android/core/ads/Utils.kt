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
 * adsSlot is called again on every iteration. An AdItem is added after the last slot of that
 * fresh list, so the slots [3, 7] add one right after slot 7.
 */
fun SlotAdLoader.loadSlotAds(adsSlot: () -> List<Int>, adsContentUrl: (Int) -> String) {
    adsSlot().forEachIndexed { index, slot ->
        addAdSlot(slot, adsContentUrl(slot))
        if (index == adsSlot().lastIndex) addAdItem(AdItem.create())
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
    // The notified position is the slot of the newest item, the one at index count - 1. For example,
    // count 3 with the slots [0, 2, 5] notifies position 5.
    return adLoader.observeUpdates().subscribe {
        val count = adLoader.itemCount()
        if (count > 0) adsSlot().getOrNull(count - 1)?.let { adapter?.notifyItemChanged(it) }
    }
}
