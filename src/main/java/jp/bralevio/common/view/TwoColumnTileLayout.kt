/*
 * Tiles the visible children so they fill the view in equal cells: one column for up to two
 * children, two columns otherwise. When the count is odd, the last child spans both columns.
 * onMeasure and onLayout size each child through tileSize. tileSize asks columnsFor for that
 * child's width and uses the column count for index 0 to fix the row count.
 */
package jp.bralevio.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import kotlin.math.ceil

/**
 * Layout that adjusts the number of columns based on the number of
 * visible children. If there is an odd number of views, the last view
 * will occupy the full width of the view.
 */

class TwoColumnTileLayout(context: Context, attributeSet: AttributeSet?) : ViewGroup(context, attributeSet, 0) {

    private val visibleChildren: Sequence<View>
        get() = children.filter { it.visibility != GONE }

    /**
     * childCount is a child index: with 5 visible children, indices 0 to 3 get 2 columns and index
     * 4 gets 1, so it fills the full width.
     */
    fun columnsFor(childCount: Int): Int =
        visibleChildren.count().let { count ->
            when (count) {
                // One or two children stack vertically in a single column.
                0, 1, 2 -> 1
                else -> if (childCount == count - 1 && count % 2 != 0) {
                    1
                } else {
                    2
                }
            }
        }

    /**
     * Calculate the width and height of a tile based on the [columnsFor]
     */
    fun tileSize(childCount: Int, parentWidth: Int, parentHeight: Int): Pair<Int, Int> {
        val tileWidth = parentWidth / columnsFor(childCount)
        // The row count uses the layout-wide column count: 5 visible children in 2 columns give 3
        // rows, each a third of the height.
        val tileHeight = parentHeight / ceil(visibleChildren.count().toDouble() / columnsFor(initialColumns)).toInt()

        return Pair(tileWidth, tileHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val columnsCount = columnsFor(initialColumns)
        visibleChildren.forEachIndexed { i, child ->
            val col = i % columnsCount
            val row = i / columnsCount
            tileSize(i, r - l, b - t).let { tileSize ->
                val x = col * tileSize.first
                val y = row * tileSize.second

                child.layout(x, y, x + tileSize.first, y + tileSize.second)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)

        visibleChildren.forEachIndexed { i, child ->
            tileSize(i, measuredWidth, measuredHeight).let { tileSize ->
                child.measure(
                    MeasureSpec.makeMeasureSpec(tileSize.first, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(tileSize.second, MeasureSpec.EXACTLY)
                )
            }
        }
    }

    companion object {
        /**
         * Child index used to compute the column count of the whole layout
         */
        const val initialColumns = 0
    }
}
