package jp.bralevio.android.core.chat.messages

import androidx.recyclerview.widget.RecyclerView
import jp.bralevio.android.core.R
import jp.bralevio.android.core.databinding.CoreItemChatLogBinding

/** Row for a message type that this version cannot show: a notice in the log line. */
class UnsupportedChatHolder(
    private val binding: CoreItemChatLogBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bind() = binding.textLog.setText(R.string.core_chat_message_notsupport)
}
