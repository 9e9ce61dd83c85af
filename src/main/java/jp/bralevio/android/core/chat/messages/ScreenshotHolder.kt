/*
 * Row for a screenshot notice that shows one of two fixed strings, depending on who sent the
 * message.
 */
package jp.bralevio.android.core.chat.messages

import androidx.recyclerview.widget.RecyclerView

import jp.bralevio.android.core.R
import jp.bralevio.android.core.databinding.CoreItemChatLogBinding
import jp.bralevio.android.core.model.realm.Message

class ScreenshotHolder(
    private val binding: CoreItemChatLogBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(message: Message, opponentUserId: Long?) {
        // The self string is used only when an opponent id is known and matches the sender; a null
        // id always gives the generic one.
        binding.textLog.setText(
            if (opponentUserId != null && message.userId == opponentUserId) {
                R.string.notification_help_screenshot_self
            } else {
                R.string.notification_help_screenshot
            }
        )
    }
}
