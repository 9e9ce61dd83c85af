/*
 * Adds spacing between RecyclerView items in one direction. The spacing is either a trailing gap
 * on every item except those in the last row or column, or an offset split evenly across grid
 * spans. getItemOffsets stores the layout orientation, span count and item count in fields on
 * every call. It then either divides the spacing between spans or asks shouldAddOffsetsAfter,
 * which reads those fields and so relies on getItemOffsets having set them first.
 */
package jp.bralevio.common.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A basic space [RecyclerView.ItemDecoration] to separate item elements.
 * @param widthDp Size of the separator width in DP.
 * @param horizontal If `true`, separates views in a horizontal direction. By default `false`.
 * @param controlOffsetsBetweenSpans Whether to control offsets between spans.
 * By default set to `false`.
 * */
open class SpaceItemDecoration(
    private val widthDp: Float,
    private val horizontal: Boolean = false,
    private val controlOffsetsBetweenSpans: Boolean = false
) : RecyclerView.ItemDecoration() {

    private var isLayoutHorizontal: Boolean = false
    private var itemCount = 0
    private var spanCount = 1

    /**
     * True when spacing runs across the scroll direction in a grid, so the gaps separate spans
     * rather than rows or columns.
     */
    private fun isBetweenSpans(): Boolean = horizontal != isLayoutHorizontal && spanCount > 1

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        val layoutManager = parent.layoutManager
        isLayoutHorizontal =
            layoutManager is LinearLayoutManager && layoutManager.orientation == RecyclerView.HORIZONTAL
        // Any layout manager other than a grid counts as a single span.
        spanCount = (layoutManager as? GridLayoutManager)?.spanCount ?: 1

        parent.adapter?.let { adapter ->
            parent.getChildAdapterPosition(view).apply {
                // Items without an adapter position, such as ones being removed, keep the default
                // empty offsets.
                if (this == RecyclerView.NO_POSITION) return
            }.let { itemPosition ->
                itemCount = adapter.itemCount
                val offset = view.context.dpToPx(widthDp)

                if (!controlOffsetsBetweenSpans && isBetweenSpans()) {
                    // Assumes every item occupies exactly one span, so the span index follows from
                    // the position.
                    val spanIndex = itemPosition % spanCount
                    val startOffset = spanIndex * offset / spanCount
                    // Splits the offset so each item gives up the same total. With offset 12 and 3
                    // spans, the start/end offsets are 0/8, 4/4 and 8/0, every neighbour gap is
                    // 12, and each item loses 8.
                    val endOffset = offset - (spanIndex + 1) * offset / spanCount
                    if (horizontal) {
                        outRect.left = startOffset
                        outRect.right = endOffset
                    } else {
                        outRect.top = startOffset
                        outRect.bottom = endOffset
                    }
                } else {
                    if (shouldAddOffsetsAfter(itemPosition)) {
                        when (horizontal) {
                            true -> {
                                outRect.right = offset
                            }
                            else -> {
                                outRect.bottom = offset
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Check whether to add item offsets based on the [position] of the item.
     * @param position position of the item.
     * @return `true` if the item offsets must be added to the item.
     * `false` otherwise.
     * */
    open fun shouldAddOffsetsAfter(position: Int): Boolean {
        // With span control enabled, every item gets a trailing offset between spans; subclasses
        // may override this method.
        if (controlOffsetsBetweenSpans && isBetweenSpans()) {
            return true
        }

        val itemsPerRow = spanCount
        // Ceiling division: the number of lines needed to hold all items across spanCount spans.
        val itemsPerColumn = (itemCount / itemsPerRow) + if (itemCount % itemsPerRow > 0) 1 else 0

        val numItemsPerMainAxis: Int
        val numItemsPerCrossAxis: Int

        if (isLayoutHorizontal) {
            numItemsPerMainAxis = itemsPerRow
            numItemsPerCrossAxis = itemsPerColumn
        } else {
            numItemsPerMainAxis = itemsPerColumn
            numItemsPerCrossAxis = itemsPerRow
        }

        val mainAxisItemIndex: Int
        val crossAxisItemIndex: Int
        if (isLayoutHorizontal) {
            mainAxisItemIndex = position % numItemsPerMainAxis
            crossAxisItemIndex = position / numItemsPerMainAxis
        } else {
            // Vertical example: 3 spans and 7 items give 3 rows. Position 6 is in row 2, the last
            // row, so it gets no bottom offset while positions 0 to 5 do.
            mainAxisItemIndex = position / numItemsPerCrossAxis
            crossAxisItemIndex = position % numItemsPerCrossAxis
        }

        return if (horizontal) {
            // Horizontal example: 2 spans and 5 items give 3 columns. Position 4 is in column 2,
            // the last column, so it gets no right offset.
            crossAxisItemIndex < numItemsPerCrossAxis - 1
        } else {
            mainAxisItemIndex < numItemsPerMainAxis - 1
        }
    }
}
