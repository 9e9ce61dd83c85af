/*
 * Adds a gap of spacing dp after each item of a linear list except the last one. The gap goes on
 * the right when the list is horizontal and at the bottom when it is vertical.
 */
package jp.bralevio.android.core.custom

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.bralevio.android.utils.view.contextDpToPx

class SpacingItemDecoration(private val spacing: Float) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager as? LinearLayoutManager ?: return
        val adapter = parent.adapter ?: return
        val holder = parent.getChildViewHolder(view) ?: return
        val position = holder.adapterPosition.takeUnless { it == RecyclerView.NO_POSITION } ?: return
        // The last item gets no offset, so in a list of 3 items only positions 0 and 1 get the gap
        // and none trails the list.
        if (position == adapter.itemCount - 1) return
        with(view.context) {
            val pixels = contextDpToPx(spacing)
            when (layoutManager.orientation) {
                LinearLayoutManager.HORIZONTAL -> outRect.right = pixels
                LinearLayoutManager.VERTICAL -> outRect.bottom = pixels
            }
        }
    }
}
