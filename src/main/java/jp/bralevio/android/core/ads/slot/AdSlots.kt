/*
 * When ads are enabled, wraps the list in a GapInsertingList that places new AdSlot entries among
 * its items; otherwise returns it unchanged.
 */
package jp.bralevio.android.core.ads.slot

import app.ui.list.GapInsertingList
import jp.bralevio.android.core.ads.AdsManager

@Suppress("UNCHECKED_CAST")
fun List<Any>.withAdSlots(
    adsManager: AdsManager,
    slotSize: Int = 1,
    step: Int = 10
): List<Any> = when (adsManager.isAdsEnabled()) {
    true -> GapInsertingList(this, slotSize, step) { AdSlot() } as List<Any>
    else -> this
}
