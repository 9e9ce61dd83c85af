/*
 * Shows a gift message by hiding the regular chat layout and filling an inflated gift part with
 * the gift image and a caption. The caption's wording and bubble tint depend on whether the
 * opponent sent the message. Resend and user-icon callbacks are passed to the base as no-ops, so
 * gift rows never act on them.
 */
package jp.bralevio.android.core.chat.messages

import android.view.LayoutInflater

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible

import jp.bralevio.android.core.utils.ImageLoader
import viewconfig.ViewConfig

import jp.bralevio.android.core.R
import jp.bralevio.android.core.databinding.CoreItemChatBinding
import jp.bralevio.android.core.databinding.CorePartChatGiftBinding
import jp.bralevio.android.core.model.realm.Message
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.common.view.toColorStateList

class GiftMessageViewHolder(
    imageLoader: ImageLoader,
    viewConfig: ViewConfig,
    binding: CoreItemChatBinding,
    isOwnMessage: (Message) -> Boolean,
) : ItemViewHolder(imageLoader, viewConfig, binding, isOwnMessage, {}, {}) {

    private val itemBinding =
        CorePartChatGiftBinding.inflate(LayoutInflater.from(binding.root.context), binding.layoutGift, true)

    override fun bindContent(opponent: User?, message: Message, previousMessage: Message?) {
        // The base still fills date, time and indicator views, but the normal bubble area is
        // hidden for gifts.
        binding.layoutChat.isVisible = false

        val gift = message.gift
        // When there is no gift the image is hidden, but load still runs, with a null url.
        itemBinding.imageGift.isVisible = gift != null

        val giftUrl = gift?.imageUrl
        imageLoader.load(
            view = itemBinding.imageGift,
            url = giftUrl,
            placeholder = 0
        )

        val resources = binding.root.resources
        val messageGift = message.text
        val nickname = opponent?.nickname
        // The sender is matched by comparing message.userId with opponent.id. When opponent is
        // null the own wording and tint are used, and a null nickname is passed into the format
        // string.
        if (opponent != null && message.userId == opponent.id) {
            itemBinding.textMessageGift.text = resources.getString(R.string.message_to_opponent, nickname, messageGift)
            itemBinding.textMessageGift.backgroundTintList = ResourcesCompat.getColor(
                resources,
                R.color.chat_bubble_opponent_background_color,
                null,
            ).toColorStateList()
        } else {
            itemBinding.textMessageGift.text = resources.getString(R.string.message_to_own, nickname, messageGift)
            itemBinding.textMessageGift.backgroundTintList = ResourcesCompat.getColor(
                resources,
                R.color.chat_bubble_own_background_color,
                null,
            ).toColorStateList()
        }
    }
}
