/*
 * Binds one chat message row in a RecyclerView. bind first sets isOwn from the isOwnMessage
 * callback and mirrors the flexbox row for own messages. It then fills, in this order, the day
 * header, the avatar, the subclass content and the send time. For own messages only, it also sets
 * the send-state icon and the resend tap. Every visibility and click listener is reset on each
 * bind because holders are reused across messages, and subclasses supply bindContent and may read
 * isOwn there.
 */
package jp.bralevio.android.core.chat

import android.content.Context
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayout

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import app.util.date.DateHelper

import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.DrawableResources
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.config.BubbleStyle
import jp.bralevio.android.core.model.realm.Message
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.utils.view.getTintedDrawable
import jp.bralevio.android.utils.view.setOnClick

/**
 * The callbacks come from the owner: isOwnMessage decides the layout side, onResendClick receives
 * a message whose isError is true, and onUserIconClick receives the tapped sender's userId.
 */
abstract class BaseMessageViewHolder(
        protected val imageLoader: ImageLoader,
        protected val viewConfig: BubbleStyle,
        view: View,
        protected val isOwnMessage: (Message) -> Boolean,
        private val onResendClick: (Message) -> Unit,
        private val onUserIconClick: (Long) -> Unit
) : RecyclerView.ViewHolder(view) {

    private val context: Context get() = itemView.context

    private val chatLayout = itemView.findViewById<FlexboxLayout>(ViewResourceIds.layoutChat)
    private val dateText: TextView = itemView.findViewById(ViewResourceIds.textDate)
    private val avatarImage: ImageView = itemView.findViewById(ViewResourceIds.imageAvatar)
    private val iconMarginView: View = itemView.findViewById(ViewResourceIds.viewIconToTextMargin)
    private val sentTimeText: TextView = itemView.findViewById(ViewResourceIds.textSentTime)
    private val sentIndicator: ImageView = itemView.findViewById(ViewResourceIds.imageSentIndicator)
    private val sentIndicatorMarginView: View = itemView.findViewById(ViewResourceIds.viewSentTimeToIndicatorMargin)

    /**
     * Set at the start of each bind and readable by subclasses, so it always matches the message
     * currently bound.
     */
    protected var isOwn: Boolean = false
        private set

    init {
        // Applied once at construction; bind only changes the header's text and visibility.
        viewConfig.applyPillBackground(dateText)
    }

    private fun Message.formatTimeRange(): String {
        // Joins the numeric date and the weekday of the same instant with " - " between them, both
        // formatted by DateUtils.
        return "${DateUtils.formatDateTime(context, createdAtMillis, DateUtils.FORMAT_NUMERIC_DATE)}" +
                " - " +
                "${DateUtils.formatDateTime(context, createdAtMillis, DateUtils.FORMAT_SHOW_WEEKDAY)}"
    }

    /**
     * createdAt is stored in seconds, so 1_700 becomes 1_700_000 ms for Date and DateUtils.
     */
    private val Message.createdAtMillis get() = TimeUnit.SECONDS.toMillis(createdAt)

    private fun bindDate(message: Message, previous: Message?) {
        dateText.visibility = if (shouldShowDate(previous, message)) View.VISIBLE else View.GONE
        // Skips formatting when the header is hidden.
        if (dateText.visibility != View.VISIBLE) return

        dateText.text = message.formatTimeRange()
    }

    private fun bindAvatar(user: User?, message: Message, previous: Message?) {
        // A null previous counts as a different sender, so the first message shows its avatar.
        // Later messages from the same userId get INVISIBLE, which keeps the avatar's space so
        // bubbles stay aligned.
        if (previous?.userId != message.userId) {
            avatarImage.visibility = View.VISIBLE
            imageLoader.loadAvatar(user, avatarImage)
        } else {
            avatarImage.visibility = View.INVISIBLE
        }

        avatarImage.setOnClick {
            onUserIconClick(message.userId)
        }
    }

    private fun setAvatarVisible(visible: Boolean) {
        avatarImage.visibility = if (visible) View.VISIBLE else View.GONE
        iconMarginView.visibility = if (!visible) View.GONE else View.VISIBLE
        // Cancels any pending avatar load and clears the image so a reused holder never shows an
        // earlier row's avatar; bindAvatar then starts a fresh load when needed.
        Glide.with(avatarImage).clear(avatarImage)
    }

    private fun bindSentIndicator(message: Message) {
        // The icon shows only while isSent is false: a red important icon when isError, otherwise
        // the sent icon in the default tint.
        if (!message.isSent) {
            sentIndicator.visibility = View.VISIBLE

            val indicatorResId = if (message.isError) {
                context.getTintedDrawable(DrawableResources.core_ic_important_circle, ColorRes.core_ic_red)
            } else {
                context.getTintedDrawable(DrawableResources.core_ic_chat_sent, ColorRes.core_ic)
            }
            sentIndicator.setImageDrawable(indicatorResId)
        } else {
            sentIndicator.visibility = View.GONE
        }

        // The whole row acts as a resend button only on error; otherwise the listener is removed
        // so a reused holder does not keep an old resend tap.
        if (message.isError) {
            itemView.setOnClick {
                onResendClick(message)
            }
        } else {
            itemView.setOnClickListener(null)
        }
    }

    private fun setSentIndicatorVisible(visible: Boolean) {
        sentIndicator.visibility = if (visible) View.VISIBLE else View.GONE
        sentIndicatorMarginView.visibility = if (!visible) View.GONE else View.VISIBLE
    }

    private fun bindSentTime(message: Message) {
        val sendSec = Date(message.createdAtMillis)
        // "HH" is the 0–23 hour field, so midnight shows as 00:00, not 24:00.
        val sendTimeText = SimpleDateFormat("HH:mm", Locale.getDefault()).format(sendSec)
        sentTimeText.text = sendTimeText
    }

    // The date header is shown for the first message and whenever the day changes.
    private fun shouldShowDate(message: Message?, target: Message): Boolean {
        if (message == null) return true
        val beforeDate = Date(message.createdAtMillis)
        val currentDate = Date(target.createdAtMillis)
        return !DateHelper.isSameDay(currentDate, beforeDate)
    }

    fun bind(user: User?, message: Message, previous: Message?) {
        // isOwn must be set first, because the direction, avatar and indicator branches and the
        // subclass bindContent all read it.
        isOwn = isOwnMessage(message)
        // ROW_REVERSE reverses the child order, placing own messages on the opposite side from
        // other users' messages.
        chatLayout.flexDirection = if (isOwn) FlexDirection.ROW_REVERSE else FlexDirection.ROW
        bindDate(message, previous)
        if (isOwn) {
            setAvatarVisible(false)
        } else {
            setAvatarVisible(true)
            bindAvatar(user, message, previous)
        }
        bindContent(user, message, previous)
        bindSentTime(message)
        if (isOwn) {
            // The margin stays visible for own messages; bindSentIndicator may still hide the icon
            // itself when the message is sent.
            setSentIndicatorVisible(true)
            bindSentIndicator(message)
        } else {
            setSentIndicatorVisible(false)
            // Other users' rows never resend, so a listener left over from an earlier own error
            // row is dropped.
            itemView.setOnClickListener(null)
        }
    }

    abstract fun bindContent(user: User?, message: Message, previous: Message?)

    /**
     * Hook for subclasses to release resources; the base class has nothing to release.
     */
    open fun onUnbind() {
    }
}
