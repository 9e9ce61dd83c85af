package adlist

import adslot.AdStateViewTypeMap

/** A banner ad's place in a list. */
object BannerAdSlot

object AdItemInserter {
    /**
     * [items] with a banner slot at [position] (when the list reaches it) and, for a [frequency] above 0, after every
     * [frequency] rows from there; the native slots' indices move with it.
     */
    fun insertAdSlotItemIndices(items: List<Any>, frequency: Int, position: Int): List<Any> {
        val list = mutableListOf<Any>()
        items.forEachIndexed { i, item ->
            if (i == position || frequency > 0 && i > position && (i - position) % frequency == 0) list += BannerAdSlot
            list += if (item is AdStateViewTypeMap) AdStateViewTypeMap(list.size) else item
        }
        return list
    }
}
