package adlist

/** [items] with [loadingAd] (an ad row that shows once a native ad has loaded) at [position], when the list reaches it. */
fun createLoadList(items: List<Any>, loadingAd: Any, position: Int): List<Any> =
    if (items.size < position) items else items.take(position) + loadingAd + items.drop(position)
