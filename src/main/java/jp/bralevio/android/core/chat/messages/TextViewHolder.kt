/*
 * Text chat row that inflates a text part into the shared bubble container, styles it by sender
 * side and binds the text with a long-press callback.
 */
package jp.bralevio.android.core.chat.messages

import android.view.LayoutInflater

import jp.bralevio.android.core.utils.ImageLoader
import viewconfig.ViewConfig

import jp.bralevio.android.core.databinding.CoreItemChatBinding
import jp.bralevio.android.core.databinding.CorePartChatTextBinding
import jp.bralevio.android.core.model.realm.Message
import jp.bralevio.android.core.model.realm.User

class TextViewHolder(
    imageLoader: ImageLoader,
    viewConfig: ViewConfig,
    binding: CoreItemChatBinding,
    isOwnMessage: (Message) -> Boolean,
    onResendClick: (Message) -> Unit,
    private val onTextLongClick: (Message) -> Unit,
    onUserIconClick: (Long) -> Unit
) : ItemViewHolder(
    imageLoader, viewConfig, binding, isOwnMessage, onResendClick, onUserIconClick
) {
    /**
     * Attached to layoutContainerText right away, so each holder owns exactly one text part.
     */
    private val itemBinding = CorePartChatTextBinding.inflate(
        LayoutInflater.from(binding.root.context),
        binding.layoutContainerText,
        true
    )

    /**
     * Null before the first bind, so the first bind always applies a style.
     */
    private var wasOwnMessage: Boolean? = null

    /**
     * Null before the first bind, so the first bind always applies a style.
     */
    private var hadTail: Boolean? = null

    private fun setMessageText(message: Message) {
        itemBinding.textMessage.text = message.text
        // The listener is replaced on every bind, so it always reports the message currently
        // shown.
        itemBinding.textMessage.setOnLongClickListener {
            onTextLongClick(message)
            true
        }
    }

    override fun bindContent(opponent: User?, message: Message, previousMessage: Message?) {
        val isOwnMessage = isOwnMessage(message)
        // A tail is drawn unless the previous message has the same sender; a null
        // previousMessage gives a tail.
        val tail = !(previousMessage != null && previousMessage.userId == message.userId)
        // Restyle the bubble only when the sender side or the tail changes
        if (wasOwnMessage != isOwnMessage || hadTail != tail) {
            wasOwnMessage = isOwnMessage
            hadTail = tail
            viewConfig.applyMessageStyle(
                itemBinding.textMessage,
                forOwnMessage = isOwnMessage,
                tail = tail
            )
        }
        setMessageText(message)
    }

    override fun onViewRecycled() {
        super.onViewRecycled()
        // Cleared so that a reused view does not keep reporting the old message.
        itemBinding.textMessage.setOnLongClickListener(null)
    }
}
