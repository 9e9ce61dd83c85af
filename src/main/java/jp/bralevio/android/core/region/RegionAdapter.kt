/*
 * Binds a mixed list to a RecyclerView: Region items become checkable rows and String items become
 * padded plain text rows. Whether a row is checked comes from isRegionSelected at bind time, so
 * the owner must notify the adapter after the selection changes. Clicks resolve the region from
 * the holder's current position.
 */
package jp.bralevio.android.core.region

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.model.Region
import jp.bralevio.android.utils.view.setItemClickListener
import jp.bralevio.android.utils.view.viewDpToPx

class RegionAdapter(
    private val items: List<Any>,
    private val isRegionSelected: (region: Region) -> Boolean,
    private val onRegionClick: (region: Region) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = items.size

    /**
     * Any item that is not a Region maps to TEXT. Binding then accepts only a String and throws
     * for any other type.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is Region -> Types.REGION
        else -> Types.TEXT
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is Region -> {
                (holder as RegionViewHolder).apply {
                    label.text = holder.itemView.context.getString(item.stringId)
                    label.isChecked = isRegionSelected(item)
                }
            }
            is String -> (holder as TextViewHolder).label.text = item
            else -> throw IllegalStateException("Unknown type")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when(viewType) {
        Types.REGION -> LayoutInflater.from(parent.context).inflate(
            LayoutRes.core_item_region, parent, false).let {
                RegionViewHolder(it).apply {
                    itemView.setItemClickListener {
                        // The click handler looks up the item at the holder's current position. A
                        // click that arrives while the holder has no position, for example during
                        // a removal, is ignored.
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            onRegionClick(items[adapterPosition] as Region)
                        }
                    }

                }
            }
        Types.TEXT -> TextViewHolder(TextView(parent.context).apply {
            // The text row gets 16dp of padding on each side, converted to pixels.
            val padding = viewDpToPx(16f)
            setPadding(padding, padding, padding, padding)
        })
        else -> throw IllegalStateException("Unknown type")
    }

    private object Types {
        const val REGION = 1
        const val TEXT = 2
    }
}
