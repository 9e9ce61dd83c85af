/*
 * Shows items with a gap item generated by getGapItem at index startGap and then after every
 * gapSize items. get picks either the gap number or the underlying item via itemIndexAt. init
 * throws IllegalStateException for a negative startGap or a non-positive gapSize.
 */
package app.ui.list

class GapInsertingList(
    private val items: List<Any?>,
    private val startGap: Int,
    private val gapSize: Int,
    private val getGapItem: (gapIndex: Int) -> Any,
) : AbstractList<Any?>() {

    init {
        check(startGap >= 0) { "startGap must be >= 0" }
        check(gapSize > 0) { "gap must be > 0" }
    }

    // Number of gap items up to index i
    private fun gapCount(i: Int, isInner: Boolean): Int {
        if (i < startGap - 1) {
            return 0
        }
        val normalized = i - startGap + 1
        val div = gapSize + if (isInner) 1 else 0
        return (normalized / div + if (normalized % div == 0) 0 else 1)
            .coerceAtLeast(0)
    }

    override val size: Int get() = items.size + gapCount(items.size - 1, false)

    fun itemIndexAt(i: Int): Int {
        return if (items.isEmpty()) {
            -1
        } else {
            (i - gapCount(i, true))
                .coerceIn(0, items.size - 1)
        }
    }

    override fun get(index: Int): Any? {
        val gap = gapSize
        // With startGap 1 and gapSize 2, the positions read item0, gap0, item1, item2, gap1,
        // item3; for index 5, gapCount gives 5/3 + 1 = 2, so it maps to item 3.
        if (index < startGap || (index - startGap) % (gap + 1) != 0) {
            return items[itemIndexAt(index)]
        } else {
            return getGapItem((index - startGap) / (gap + 1))
        }
    }
}
