/*
 * Base holder for one chat row, with bind as its single entry point. bind computes isOwn, mirrors
 * the row layout, hands the message body to bindContent, and then fills the shared date header,
 * sent time, sending indicator and avatar. The date header shows when there is no previous message
 * or the previous one is on another day. The avatar shows only on others' messages where the
 * sender changes or a new block starts. All times come from createdAt in seconds, converted to
 * milliseconds.
 */
package jp.bralevio.android.core.chat.messages

import android.graphics.drawable.GradientDrawable
import android.text.format.DateUtils
import android.view.View

import androidx.annotation.CallSuper
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexDirection

import jp.bralevio.android.core.utils.ImageLoader
import viewconfig.ViewConfig

import graphics.DrawableUtils

import jp.bralevio.android.core.R
import jp.bralevio.android.core.databinding.CoreItemChatBinding
import jp.bralevio.android.core.model.realm.Message
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.common.view.color
import jp.bralevio.common.view.dimension
import jp.bralevio.common.view.drawable
import jp.bralevio.common.view.onClick

import app.util.date.DateHelper as DurationFormatter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

abstract class ItemViewHolder(
    val imageLoader: ImageLoader,
    val viewConfig: ViewConfig,
    val binding: CoreItemChatBinding,
    val isOwnMessage: (Message) -> Boolean,
    private val onResendClick: (Message) -> Unit,
    private val onUserIconClick: (userId: Long) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Assigned in bind before bindContent runs, so subclasses read the current message's ownership
     * while rendering.
     */
    var isOwn = false
        private set

    private val context = binding.root.context

    init {
        // The date background is built once per holder, not on every bind.
        binding.textDate.background = GradientDrawable().apply {
            setColor(ResourcesCompat.getColor(binding.textDate.resources, R.color.date_background, null))
            cornerRadius = binding.textDate.resources.dimension(30f)
        }
    }

    /** A call message's bubble: [isOwnIconBubble] while the call can be joined or is being sent. */
    protected fun View.applyBubbleStyle(isOwn: Boolean, isOwnIconBubble: Boolean) =
        viewConfig.applyMediaBubble(this, isOwn, isOwnIconBubble)

    abstract fun bindContent(opponent: User?, message: Message, previousMessage: Message?)

    @CallSuper
    open fun onViewRecycled() = Unit

    @CallSuper
    fun bind(opponent: User?, message: Message, previousMessage: Message?) {
        val isOwn = isOwnMessage(message)
        this.isOwn = isOwn

        // ROW_REVERSE reverses the child order, so own rows lay out mirrored compared with others'
        // rows.
        binding.layoutChat.flexDirection = if (isOwn) FlexDirection.ROW_REVERSE else FlexDirection.ROW

        // bindContent runs after isOwn is assigned and before the shared views are filled.
        bindContent(opponent, message, previousMessage)
        setDateView(message, previousMessage)
        setSentTime(message)
        // Own rows show the sending indicator and hide the avatar; other rows do the reverse.
        setSendingIndicatorVisible(isOwn)
        setImageAvatarVisible(!isOwn)

        if (isOwn) {
            setSendingIndicator(message)
        } else {
            itemView.setOnClickListener(null)
            setProfileIcon(opponent, message, previousMessage)
        }
    }

    private fun setDateView(message: Message, previousMessage: Message?) {
        binding.textDate.apply {
            // The formatted date text is only computed when the header is visible.
            isVisible = shouldShowDate(previousMessage, message)
            if (visibility == View.VISIBLE) {
                text = formatDate(message)
            }
        }
    }

    private fun setImageAvatarVisible(visible: Boolean) {
        binding.imageAvatar.isVisible = visible
        binding.viewIconToTextMargin.isVisible = visible
        // Clearing on every bind drops any avatar loaded for the previous message. setProfileIcon
        // reloads it for others' rows.
        imageLoader.clear(binding.imageAvatar)
    }

    private fun setProfileIcon(opponent: User?, message: Message, previousMessage: Message?) {
        with(binding.imageAvatar) {
            val isScreenshotOrGiftType =
                previousMessage?.type == Message.Type.SCREENSHOT || previousMessage?.type == Message.Type.GIFT
            // A day change, or a previous SCREENSHOT or GIFT message, forces the avatar. For
            // example, two same-day messages in a row from one sender leave the second avatar
            // hidden.
            val opponentNameChanged = shouldShowDate(previousMessage, message) || isScreenshotOrGiftType
            val userSentChanged = previousMessage?.userId != message.userId
            val showUserIcon = userSentChanged || opponentNameChanged
            if (userSentChanged || opponentNameChanged) {
                imageLoader.loadAvatar(
                    user = opponent,
                    view = this,
                    setGlideTarget = false
                )
            }
            // INVISIBLE keeps the avatar's space in the layout. GIFT messages never show the
            // avatar.
            visibility = if (showUserIcon && message.type != Message.Type.GIFT) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            this onClick { onUserIconClick(message.userId) }
        }
    }

    private fun setSendingIndicator(message: Message) {
        val (messageStatusIconRes, messageStatusTintListRes) = if (message.isError) {
            R.drawable.ic_core_message_error to R.color.chat_error_indicator_tint_color
        } else {
            R.drawable.ic_core_message_sending to R.color.chat_normal_indicator_tint_color
        }
        with(binding.imageSentIndicator) {
            setImageDrawable(
                DrawableUtils.tint(
                    messageStatusIconRes.drawable(this),
                    messageStatusTintListRes.color(this),
                ),
            )

            // The indicator is hidden once the message is sent, so it is visible only while
            // sending or after an error.
            visibility = if (message.isSent) View.GONE else View.VISIBLE

            if (message.isError) {
                // The whole row becomes a resend button on error. The listener is cleared
                // otherwise, so a recycled row does not resend an old message.
                itemView onClick { onResendClick(message) }
            } else {
                itemView.setOnClickListener(null)
            }
        }
    }

    private fun setSendingIndicatorVisible(visible: Boolean) {
        binding.imageSentIndicator.isVisible = visible
        binding.viewSentTimeToIndicatorMargin.isVisible = visible
    }

    private fun setSentTime(message: Message) {
        binding.textSentTime.apply {
            if (message.type == Message.Type.GIFT) {
                text = ""
            } else {
                val date = Date(getCreatedAtMillis(message))
                // HH is the 0–23 hour field, so five past midnight shows as 00:05.
                text = SimpleDateFormat("HH:mm", Locale.getDefault())
                    .format(date)
            }
        }
    }

    private fun formatDate(message: Message): String {
        // The numeric date and the weekday are joined with " - ".
        val date = DateUtils.formatDateTime(context, getCreatedAtMillis(message), DateUtils.FORMAT_NUMERIC_DATE)
        val weekday = DateUtils.formatDateTime(context, getCreatedAtMillis(message), DateUtils.FORMAT_SHOW_WEEKDAY)
        return "$date - $weekday"
    }

    private fun getCreatedAtMillis(message: Message): Long {
        // createdAt is in seconds; for example, 1,000 becomes 1,000,000 ms.
        return TimeUnit.SECONDS.toMillis(message.createdAt)
    }

    private fun shouldShowDate(previousMessage: Message?, currentMessage: Message): Boolean {
        // A null previousMessage yields true, so the first message always shows a date header.
        return previousMessage?.let {
            !DurationFormatter.isSameDay(
                Date(getCreatedAtMillis(currentMessage)),
                Date(getCreatedAtMillis(previousMessage)),
            )
        } ?: true
    }
}
