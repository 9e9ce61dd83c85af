/*
 * Adds spacing around RecyclerView items laid out by a GridLayoutManager. Cells on the grid's
 * edges get the outer spacing, and cells next to each other get the inner spacing. Positions for
 * which isFullWidthAd returns true get no offsets at all. getItemOffsets reads each child's span
 * index and span size to pick the left and right insets, and compares span groups to decide the
 * bottom inset.
 */
package com.beldaza.flatalk.search

import android.graphics.Rect
import android.view.View
import androidx.annotation.Px
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CustomSpaceItemDecoration(
    @Px private val outerGridSpacing: Int,
    @Px private val innerGridSpacing: Int,
    private val columnCount: Int,
    private val isFullWidthAd: (position: Int) -> Boolean,
) : RecyclerView.ItemDecoration() {
    private fun isFirstColumn(spanIndex: Int) = spanIndex == 0
    /**
     * Uses >= so that an item spanning several columns counts as last once its spans reach the
     * final column.
     */
    private fun isLastColumn(spanIndex: Int, spanSize: Int) = spanIndex + spanSize >= columnCount

    private fun isLastRow(parent: RecyclerView, itemPosition: Int): Boolean {
        val gridLayoutManager = parent.layoutManager as GridLayoutManager
        val spanIndex =
            gridLayoutManager.spanSizeLookup.getSpanGroupIndex(itemPosition, columnCount)
        // Compare against the row of the last adapter item
        return spanIndex == gridLayoutManager.spanSizeLookup.getSpanGroupIndex(
            (parent.adapter?.itemCount ?: 0) - 1, columnCount
        )
    }

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val itemPosition = parent.getChildAdapterPosition(view)

        // Leaving the rect untouched gives these positions zero offsets.
        if (isFullWidthAd(itemPosition)) {
            return
        }


        outRect.top = if ((parent.layoutManager as GridLayoutManager).spanSizeLookup
                .getSpanGroupIndex(itemPosition, columnCount) == 0
        ) {
            outerGridSpacing
        } else {
            innerGridSpacing
        }

        val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
        // Splits the inner gap between neighbours: with innerGridSpacing 9, one cell's right gives
        // 5 and the next cell's left gives 4, summing to 9 even for odd values.
        val spaceBetweenColumns = innerGridSpacing / 2
        outRect.left = if (isFirstColumn(layoutParams.spanIndex)) {
            outerGridSpacing
        } else {
            spaceBetweenColumns
        }

        outRect.right = if (isLastColumn(
                layoutParams.spanIndex, layoutParams.spanSize
            )
        ) {
            outerGridSpacing
        } else {
            innerGridSpacing - spaceBetweenColumns
        }
        outRect.bottom = if (isLastRow(parent, itemPosition)) {
            outerGridSpacing
        } else {
            0
        }
    }
}
