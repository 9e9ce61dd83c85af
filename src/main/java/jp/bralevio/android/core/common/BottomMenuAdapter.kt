/*
 * Shows BottomMenuItem entries as a stack of buttons in a RecyclerView. Each row is a
 * MaterialButton that is styled once when it is created. Binding then gives the row its item's
 * label, its icon from the style config and a click that passes the item to onItemClick.
 */
package jp.bralevio.android.core.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import jp.bralevio.android.core.R
import jp.bralevio.android.core.config.ActionSheetStyle
import jp.bralevio.android.utils.view.setOnClick

class BottomMenuAdapter(
    private val viewConfig: ActionSheetStyle,
    private val items: List<BottomMenuItem>,
    private val onItemClick: (BottomMenuItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The cast assumes the item layout's root is a MaterialButton; any other root throws
        // ClassCastException.
        with(holder.itemView as MaterialButton) {
            // Text, icon and click listener are all reset on every bind, so a recycled row keeps
            // nothing from its earlier item.
            val labelTitle = context.getString(item.titleRes)
            text = labelTitle
            setIconResource(viewConfig.getItemIconRes(item))
            setOnClick { onItemClick(item) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.core_dialog_bottom_sheet_menu_item, parent, false)
            .also { (it as MaterialButton).also { b -> viewConfig.styleCancelButton(b) } }
        return BottomMenuViewHolder(itemView)
    }

    /**
     * Holds no extra view references; binding works directly on itemView.
     */
    private class BottomMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
