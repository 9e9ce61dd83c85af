/*
 * Computes item offsets for a grid RecyclerView so that outer edges get outerSpacing and gaps
 * between cells add up to innerSpacing, while items the isFullWidthAd predicate matches get no
 * offsets at all. getItemOffsets reads the row from the GridLayoutManager's SpanSizeLookup and the
 * column from the view's layout params, and the edge helpers turn these into sides. The
 * RecyclerView must use a GridLayoutManager, since both the layout manager and the layout params
 * are cast to its types.
 */
package com.beldaza.flatalk.search

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(
    private val outerSpacing: Int,
    private val innerSpacing: Int,
    private val spanCount: Int,
    private val isFullWidthAd: (position: Int) -> Boolean
) : RecyclerView.ItemDecoration() {

    private fun isLeftEdge(spanIndex: Int): Boolean = spanIndex == 0

    /**
     * An item is on the right edge when its span range reaches spanCount: with spanCount 2,
     * spanIndex 1 and spanSize 1 give 2 >= 2, so it is the right edge. A spanSize-2 item at index
     * 0 is both left and right edge.
     */
    private fun isRightEdge(spanIndex: Int, spanSize: Int): Boolean =
        spanIndex + spanSize >= spanCount

    /**
     * Compares the row of this position with the row of the adapter's last item, so every cell in
     * the final row is treated as last, not just the final cell.
     */
    private fun isLastRow(parent: RecyclerView, position: Int): Boolean {
        val manager = parent.layoutManager as GridLayoutManager
        val lookup = manager.spanSizeLookup
        return lookup.getSpanGroupIndex(position, spanCount) ==
            lookup.getSpanGroupIndex((parent.adapter?.itemCount ?: 0) - 1, spanCount)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)

        // Full-width ad items get no spacing
        if (isFullWidthAd(position)) return

        // Only the first row gets outerSpacing on top; every later item gets innerSpacing as its
        // gap to the row above.
        val lookup = (parent.layoutManager as GridLayoutManager).spanSizeLookup
        outRect.top = if (lookup.getSpanGroupIndex(position, spanCount) == 0) outerSpacing else innerSpacing

        val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
        // The inner gap is split between neighbours so no pixel is lost on odd values:
        // innerSpacing 5 gives left 2 here and right 3 below, and the left cell's 3 plus the right
        // cell's 2 make 5.
        val innerHalf = innerSpacing / 2
        outRect.left = if (isLeftEdge(layoutParams.spanIndex)) outerSpacing else innerHalf
        outRect.right = if (isRightEdge(layoutParams.spanIndex, layoutParams.spanSize)) {
            outerSpacing
        } else {
            innerSpacing - innerHalf
        }
        // Only the last row gets a bottom inset, because the other rows get their gap from the top
        // inset of the row below.
        outRect.bottom = if (isLastRow(parent, position)) outerSpacing else 0
    }
}
