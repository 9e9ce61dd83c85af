package ve

import adslot.insertAdSlotItems
import jp.bralevio.android.core.ads.AdsManager

/** This list with a native ad slot before item [first] and then after every [interval] items, while ads are on. */
fun List<Any>.insertAds(adsManager: AdsManager, first: Int, interval: Int): List<Any> = insertAdSlotItems(this, adsManager, first, interval)
