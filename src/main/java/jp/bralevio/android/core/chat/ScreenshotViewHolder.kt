/*
 * Shows a log line saying a screenshot was taken. It picks between two fixed strings by comparing
 * the message's userId with the current user's id.
 */
package jp.bralevio.android.core.chat

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.model.realm.Message

class ScreenshotViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val logText = itemView.findViewById<TextView>(ViewResourceIds.textLog)

    fun bindScreenshot(message: Message, currentUserId: Long?) {
        val context = itemView.context
        // A null currentUserId takes the same branch as a different sender, so the plain
        // screenshot string appears only on an exact id match.
        logText.text = if (currentUserId == null || message.userId != currentUserId) {
            context.getString(StringResources.core_chat_message_screenshot_self)
        } else {
            context.getString(StringResources.core_chat_message_screenshot)
        }
    }
}
