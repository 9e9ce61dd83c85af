/*
 * Draws divider rectangles in the gaps after RecyclerView items. On each pass, onDraw reads the
 * span count (from GridLayoutManager, otherwise 1) and the adapter item count into fields; the
 * index helpers and shouldDrawDivider read those fields, so their answers reflect the latest draw.
 * For each attached child that passes shouldDrawDivider, one rectangle is drawn. It sits at the
 * right edge when isHorizontal is true and at the bottom edge otherwise. The class overrides no
 * item offsets, so the divider is painted over whatever space the margins or layout already leave.
 */
package jp.bralevio.android.utils.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView.Adapter の項目の間にある空白部分に仕切り線を配置する
 *
 * @param dividerColor 色のリソースID
 * @param spacing 線の幅（dp）
 * @param leadingInset 前方のオフセット（dp）
 * @param trailingInset 後方のオフセット（dp）
 * @param isHorizontal true 次列が表示される方向に向かって線を描画する
 */
open class DividerDecoration(
    @ColorRes private val dividerColor: Int,
    private val spacing: Float,
    private val leadingInset: Float = 0f,
    private val trailingInset: Float = 0f,
    private val isHorizontal: Boolean = false
) : RecyclerView.ItemDecoration() {
    /**
     * Both are reused for every child on every draw; bounds is overwritten before each drawRect.
     */
    private val paint = Paint()
    private val bounds = Rect()

    /**
     * Refreshed at the start of every onDraw; until the first draw they are 1 and 0.
     */
    private var spanCount = 1
    private var itemCount = 0

    private fun columnOf(index: Int) = index % spanCount
    private fun rowOf(index: Int) = index / spanCount
    /**
     * The first itemCount % spanCount columns get one extra item: with 7 items and 3 spans, 7 / 3
     * = 2 and 7 % 3 = 1, so column 0 holds 3 items and columns 1 and 2 hold 2.
     */
    private fun itemsInColumn(index: Int) = itemCount / spanCount + if (columnOf(index) < itemCount % spanCount) 1 else 0

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        // Any other layout manager, including staggered grids, is treated as a single span.
        spanCount = when (val layoutManager = parent.layoutManager) {
            is GridLayoutManager -> layoutManager.spanCount
            else -> 1
        }

        val spacingSize = parent.viewDpToPx(spacing)
        val leadingInsetSize = parent.viewDpToPx(leadingInset)
        val trailingInsetSize = parent.viewDpToPx(trailingInset)
        paint.color = parent.getViewColor(dividerColor)

        // With no adapter the count is 0, so in the single-span case no divider is drawn.
        itemCount = parent.adapter?.itemCount ?: 0
        // Only attached children are visited, so dividers exist only for items currently laid out.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            val row = rowOf(position)
            val column = columnOf(position)

            if (shouldDrawDivider(position)) {
                val lp = child.layoutParams as RecyclerView.LayoutParams
                if (isHorizontal) {
                    val itemsInColumn = itemsInColumn(position)
                    // The top inset applies on every item when there is one span, otherwise only
                    // where rowOf is 0; the bottom inset applies only where rowOf is the last
                    // index counted by itemsInColumn.
                    val subDividerTop = if (spanCount == 1 || row == 0) leadingInsetSize else 0
                    val subDividerBottom = if (spanCount == 1 || row == itemsInColumn - 1) trailingInsetSize else 0
                    // With clipToPadding the divider's x range is clamped inside the horizontal
                    // padding; otherwise it can reach the view's full width.
                    val start = if (parent.clipToPadding) parent.paddingLeft else 0
                    val end = parent.width - if (parent.clipToPadding) parent.paddingRight else 0
                    // The strip is spacingSize wide and ends at the child's outer margin edge:
                    // right 100, rightMargin 8, spacing 4 px gives x from 104 to 108.
                    bounds.set(
                        (child.right + lp.rightMargin - spacingSize).coerceIn(start, end),
                        child.top + subDividerTop,
                        (child.right + lp.rightMargin).coerceIn(start, end),
                        child.bottom - subDividerBottom
                    )
                } else {
                    // In the vertical case the left inset is applied only in column 0 and the
                    // right inset only in the last column.
                    val subDividerLeft = if (column == 0) leadingInsetSize else 0
                    val subDividerRight = if (column == spanCount - 1) trailingInsetSize else 0
                    val start = if (parent.clipToPadding) parent.paddingTop else 0
                    val end = parent.height - if (parent.clipToPadding) parent.paddingBottom else 0
                    bounds.set(
                        child.left + subDividerLeft,
                        (child.bottom + lp.bottomMargin - spacingSize).coerceIn(start, end),
                        child.right - subDividerRight,
                        (child.bottom + lp.bottomMargin).coerceIn(start, end)
                    )
                }
                // The rectangle is drawn in the paint colour set once per pass.
                canvas.drawRect(bounds, paint)
            }
        }
    }

    /**
     * Open, so subclasses can change which positions get a divider. In a horizontal grid the last
     * column gets none. In a vertical grid the last row counted for that column gets none: with 7
     * items and 3 spans, position 6 has row 2 and itemsInColumn 3, so 2 < 2 fails. With one span,
     * only the final adapter item is skipped.
     */
    open fun shouldDrawDivider(position: Int): Boolean {
        val hasDivider = spanCount > 1
        return when {
            hasDivider && isHorizontal -> columnOf(position) < spanCount - 1
            hasDivider -> rowOf(position) < itemsInColumn(position) - 1
            else -> position < itemCount - 1
        }
    }
}
