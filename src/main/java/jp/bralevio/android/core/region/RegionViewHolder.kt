/*
 * Holds a region row, whose inflated root view must be a CheckedTextView or the cast throws.
 */
package jp.bralevio.android.core.region

import android.view.View
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView

internal class RegionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val label = itemView as CheckedTextView
}
