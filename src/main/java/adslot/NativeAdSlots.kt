package adslot

import jp.bralevio.android.core.ads.AdsManager
import ve.injectNativeAds

/** The chat list's name for a native ad slot. */
typealias NativeAdSlot = ve.NativeAdSlot

/** This list with a native ad slot at [firstAd] and after every [periodAd] items, while [ads] are on. */
fun List<Any>.mapWithAds(ads: AdsManager, firstAd: Int, periodAd: Int): List<Any> = injectNativeAds(ads, firstAd, periodAd)
