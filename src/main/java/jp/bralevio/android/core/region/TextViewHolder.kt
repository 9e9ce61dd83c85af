package jp.bralevio.android.core.region

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds a text row; its root view is cast to TextView and exposed as label.
 */
internal class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val label = itemView as TextView
}
