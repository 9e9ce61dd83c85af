package jp.bralevio.android.core.post

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps of [width] pixels between the cells of a grid of [columnCount] columns: each cell gives up
 * the same share of the gaps beside it, and rows below the first have the gap above them.
 */
class GridDividerItemDecoration(
    private val width: Int,
    private val columnCount: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val column = position % columnCount
        outRect.left = column * width / columnCount
        outRect.right = width - (column + 1) * width / columnCount
        if (position >= columnCount) outRect.top = width
    }
}
