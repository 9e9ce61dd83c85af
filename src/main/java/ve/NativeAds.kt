package ve

import app.ui.list.GapInsertingList
import jp.bralevio.android.core.ads.AdsManager

/** The place of a native ad in a list, at [index] of it. */
class NativeAdSlot(val index: Int) {
    /** The chat list's name for [index]. */
    val id: Int get() = index
}

/** This list with a native ad slot at [startIndex] and after every [step] items, while ads are on. */
@Suppress("UNCHECKED_CAST")
fun List<Any>.injectNativeAds(adsManager: AdsManager, startIndex: Int, step: Int): List<Any> =
    if (!adsManager.isAdsEnabled()) this
    else GapInsertingList(this, startIndex, step) { NativeAdSlot(startIndex + it * (step + 1)) } as List<Any>
