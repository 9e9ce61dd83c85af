/*
 * Renders a masked placeholder for an opponent's message by inflating a masked part into the text
 * container. Styling is left to viewConfig.applyMaskStyle. Own messages are rejected, so callers
 * must route them to another holder.
 */
package jp.bralevio.android.core.chat.messages

import android.view.LayoutInflater

import jp.bralevio.android.core.utils.ImageLoader
import viewconfig.ViewConfig

import jp.bralevio.android.core.databinding.CoreItemChatBinding
import jp.bralevio.android.core.databinding.CorePartChatMaskedBinding
import jp.bralevio.android.core.model.realm.Message
import jp.bralevio.android.core.model.realm.User

class MaskedViewHolder(
    imageLoader: ImageLoader,
    viewConfig: ViewConfig,
    binding: CoreItemChatBinding,
    isOwnMessage: (Message) -> Boolean,
    onResendClick: (Message) -> Unit,
    onUserIconClick: (userId: Long) -> Unit,
) : ItemViewHolder(
    imageLoader,
    viewConfig,
    binding,
    isOwnMessage,
    onResendClick,
    onUserIconClick,
) {

    private val itemBinding =
        CorePartChatMaskedBinding.inflate(
            LayoutInflater.from(binding.root.context),
            binding.layoutContainerText,
            true
        )

    override fun bindContent(opponent: User?, message: Message, previousMessage: Message?) {
        if (!isOwnMessage(message)) {
            // The icon flag is true for the first message or when the sender changes. For example,
            // for two messages in a row from one user, the second gets false.
            val shouldShowIcon = previousMessage == null || previousMessage.userId != message.userId
            viewConfig.applyMaskStyle(itemBinding.imageMaskedText, shouldShowIcon)
        } else {
            // error throws IllegalStateException, so binding this holder to an own message crashes
            // the bind.
            error("The style here is specific for opponent message")
        }
    }
}
