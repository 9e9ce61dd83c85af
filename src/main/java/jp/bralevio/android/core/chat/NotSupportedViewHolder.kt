/*
 * Shows a fixed not-supported notice in a chat log row; no message data is read, so every such row
 * binds identically.
 */
package jp.bralevio.android.core.chat

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.ViewResourceIds

class NotSupportedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val logText = itemView.findViewById<TextView>(ViewResourceIds.textLog)
    fun bindNotSupported() {
        logText.text = itemView.context.getString(StringResources.core_chat_message_notsupport)
    }
}
