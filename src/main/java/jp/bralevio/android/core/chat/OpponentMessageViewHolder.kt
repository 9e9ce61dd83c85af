/*
 * Styles an opponent's message bubble by passing the imageMaskedText view to
 * viewConfig.applyImageBubble, along with whether the next message comes from a different sender.
 */
package jp.bralevio.android.core.chat

import android.view.View
import android.widget.ImageView
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.config.BubbleStyle
import jp.bralevio.android.core.model.realm.Message
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.utils.ImageLoader

class OpponentMessageViewHolder(
    imageLoader: ImageLoader,
    viewConfig: BubbleStyle,
    view: View,
    isOwnMessage: (Message) -> Boolean,
    onResendClick: (Message) -> Unit,
    onUserIconClick: (Long) -> Unit
) : BaseMessageViewHolder(imageLoader, viewConfig, view, isOwnMessage, onResendClick, onUserIconClick) {

    override fun bindContent(user: User?, message: Message, nextMessage: Message?) {
        if (isOwnMessage(message)) {
            // error throws IllegalStateException, so this holder must only be bound to messages
            // that isOwnMessage rejects.
            error("The style here is specific for opponent message")
        }

        val layout = itemView.findViewById<ImageView>(ViewResourceIds.imageMaskedText)
        // True when this is the last message or the next one is from another user; two messages in
        // a row from user 7 give false for the first.
        val isMessageEnd = nextMessage == null || nextMessage.userId != message.userId
        viewConfig.applyImageBubble(layout, false, isMessageEnd)
    }

}
