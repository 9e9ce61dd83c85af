/*
 * Shows a fixed list of BottomSheetMenuItem entries, each as one MaterialButton.
 * onCreateViewHolder inflates the button and styles it once through viewConfig. onBindViewHolder
 * then sets its title, its icon and a click handler that passes the bound item to onItemClick.
 */
package jp.bralevio.android.core.common

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton

import jp.bralevio.android.core.config.ActionSheetStyle as BottomSheetViewConfig

import jp.bralevio.common.view.ViewClickBinder

import ui.BottomSheetMenuItem

@StabilityInferred(parameters = 0)
class BottomSheetMenuAdapter(
    private val viewConfig: BottomSheetViewConfig,
    private val items: List<BottomSheetMenuItem>,
    private val onItemClick: (BottomSheetMenuItem) -> Unit = {},
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentItem = items[position]
        // The cast requires the inflated layout's root to be a MaterialButton, or binding throws
        // ClassCastException.
        with(holder.itemView as MaterialButton) {
            text = context.getString(currentItem.titleResId)
            // Icon drawable chosen by the menu item's declaration order
            setIconResource(
                when (currentItem.ordinal) {
                    // Any ordinal above 10 reaches the throwing else branch, so a new menu entry
                    // needs its own branch here.
                    0, 3 -> 2131231199
                    1, 8, 10 -> 2131231165
                    2 -> 2131231215
                    4, 6 -> 2131231142
                    5, 7 -> 2131231217
                    9 -> 2131231177
                    else -> throw NoWhenBranchMatchedException()
                }
            )
            // The handler is replaced on every bind, so a recycled button always reports the item
            // it currently shows.
            ViewClickBinder.setOnClick(this) { onItemClick(currentItem) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_bottom_sheet_menu, parent, false)
            .apply {
                viewConfig.applyStyle(this as MaterialButton)
            }
        // No holder fields are needed, because binding works on itemView directly.
        return object : RecyclerView.ViewHolder(view) {}
    }
}
