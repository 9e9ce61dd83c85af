/*
 * Shows a list that mixes regions and plain text rows. Each Region becomes a checkable row: its
 * tick comes from isRegionSelected, and a click sends the region to onRegionClick. Any other item
 * becomes a padded text footer. The item's class picks the view type, the view type picks the
 * holder that is built, and binding casts the holder back, so these three must stay in step.
 */
package jp.bralevio.android.core.region

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import geo.Region
import jp.bralevio.common.view.ViewClickBinder

class SelectRegionAdapter(
    private val items: List<Any>,
    private val isRegionSelected: (Region) -> Boolean,
    private val onRegionClick: (Region) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Any item that is not a Region counts as a footer, and binding then requires it to be a
     * String or throws.
     */
    override fun getItemViewType(position: Int): Int = when {
        items[position] is Region -> REGION_TYPE
        else -> FOOTER_TYPE
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            REGION_TYPE -> {
                val inflater = LayoutInflater.from(parent.context)
                val holder = RegionViewHolder(inflater.inflate(2131558699, parent, false))
                // The position is read at click time rather than captured at creation, because
                // holders are recycled. NO_POSITION, which occurs during removal or layout
                // changes, makes the click do nothing.
                ViewClickBinder.setOnClick(holder.itemView) {
                    if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                        onRegionClick(items[holder.adapterPosition] as Region)
                    }
                }
                holder
            }
            FOOTER_TYPE -> {
                val context = parent.context
                val view = TextView(context)
                // The same 16dp, converted to pixels, pads all four sides of the footer.
                val padding = ViewClickBinder.dpToPx(view, 16F)
                view.setPadding(padding, padding, padding, padding)
                TextViewHolder(view)
            }
            else -> error("Unknown type")
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is Region -> {
                (holder as RegionViewHolder).apply {
                    val context = holder.itemView.context
                    label.text = context.getString(item.nameResId)
                    // The checked state is recomputed on every bind, so a change in selection only
                    // shows once the rows are bound again.
                    label.isChecked = isRegionSelected(item)
                }
            }
            is String -> (holder as TextViewHolder).label.text = item
            else -> error("Unknown type")
        }
    }

    companion object {
        /**
         * These values are only compared inside this adapter, so any two distinct values work.
         */
        private const val REGION_TYPE = 1
        private const val FOOTER_TYPE = 2
    }
}
