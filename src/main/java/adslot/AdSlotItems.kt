package adslot

import jp.bralevio.android.core.ads.AdsManager

/** A native ad's place in a list, at [index] of the list shown. */
data class AdStateViewTypeMap(val index: Int)

/**
 * [items] with a native ad slot before item [first] and then after every [interval] items, while ads are on; each
 * slot knows its index in the returned list.
 */
fun insertAdSlotItems(items: List<Any>, adsManager: AdsManager, first: Int, interval: Int): List<Any> {
    if (!adsManager.isAdsEnabled()) return items
    val list = mutableListOf<Any>()
    items.forEachIndexed { i, item ->
        if (i == first || i > first && (i - first) % interval == 0) list += AdStateViewTypeMap(list.size)
        list += item
    }
    return list
}
