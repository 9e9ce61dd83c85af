/*
 * Renders a chat bubble for a call message in one of four states: sending, failed, joinable or
 * finished. bindContent picks the path. The sender's own messages first go through bindStatus,
 * which reaches the call check only once the message is sent. Other users' messages go straight to
 * bindCallMessage. Each state method sets the progress bar, icon and text visibility and the click
 * handler, so a recycled holder keeps nothing from an earlier message. The shared ShakeAnimator is
 * started only in the joinable state.
 */
package jp.bralevio.android.core.chat

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.date.DateHelper
import com.bumptech.glide.Glide
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.DrawableResources
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.config.BubbleStyle
import jp.bralevio.android.core.model.realm.Message
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.utils.view.getContextColor
import jp.bralevio.android.utils.view.getTintedIcon
import jp.bralevio.android.utils.view.setOnClick

class CallMessageViewHolder(
    imageLoader: ImageLoader,
    viewConfig: BubbleStyle,
    view: View,
    isOwnMessage: (Message) -> Boolean,
    onResendClick: (Message) -> Unit,
    onUserIconClick: (Long) -> Unit,
    private val onJoinCallClick: (Message) -> Unit
) : BaseMessageViewHolder(imageLoader, viewConfig, view, isOwnMessage, onResendClick, onUserIconClick) {

    private val context: Context
        get() = itemView.context

    /**
     * Colours and tinted icons are resolved once from itemView's context when the holder is built,
     * then reused on every bind.
     */
    private val normalTextColor = context.getContextColor(ColorRes.core_chat_media_text_normal)

    private val doneTextColor = context.getContextColor(ColorRes.core_chat_media_text_done)

    /**
     * The same call drawable in two tints: core_ic_green for a joinable call, and
     * core_ic_dark_blue_grey for finished or failed ones.
     */
    private val callActiveIcon = context.getTintedIcon(DrawableResources.core_ic_call, ColorRes.core_ic_green)

    private val callInactiveIcon = context.getTintedIcon(DrawableResources.core_ic_call, ColorRes.core_ic_dark_blue_grey)

    private val sendingProgressBar: ProgressBar = itemView.findViewById(ViewResourceIds.sendingProgressbar)

    private val mediaLayout: ConstraintLayout = itemView.findViewById(ViewResourceIds.mediaLayout)

    private val mediaIcon: ImageView = itemView.findViewById(ViewResourceIds.mediaIcon)

    private val mediaText: TextView = itemView.findViewById(ViewResourceIds.mediaText)

    private val iconAnimator = ShakeAnimator(mediaIcon)

    private fun showJoinable(message: Message) {
        sendingProgressBar.visibility = View.GONE
        // applyMediaBubble gets true in the sending and joinable states and false in the finished
        // and failed ones.
        viewConfig.applyMediaBubble(mediaLayout, isOwn, true)
        // The click handler captures this bind's message, so it is replaced on every bind; every
        // other state clears it with a null listener.
        mediaLayout.setOnClick { onJoinCallClick(message) }
        mediaIcon.visibility = View.VISIBLE
        mediaIcon.setImageDrawable(callActiveIcon)
        // The shake runs until showCallFinished, showFailed or onUnbind stops it.
        iconAnimator.startShake()
        mediaText.visibility = View.VISIBLE
        mediaText.setTextColor(normalTextColor)
        mediaText.text = mediaText.context.getString(StringResources.core_chat_media_tap_join)
    }

    private fun bindStatus(message: Message) {
        // Order matters: isSent is checked before isError, so a message with both flags counts as
        // sent, and one with neither shows as sending.
        when {
            message.isSent -> bindCallMessage(message)
            message.isError -> showFailed()
            else -> showSending()
        }
    }

    /**
     * Like the finished state, this one stops the shake animation.
     */
    private fun showFailed() {
        sendingProgressBar.visibility = View.GONE
        viewConfig.applyMediaBubble(mediaLayout, isOwn, false)
        mediaLayout.findViewById<ConstraintLayout>(ViewResourceIds.mediaLayout).setOnClickListener(null)
        mediaIcon.visibility = View.VISIBLE
        mediaIcon.setImageDrawable(callInactiveIcon)
        iconAnimator.stopShake()
        mediaText.visibility = View.VISIBLE
        mediaText.setTextColor(doneTextColor)
        mediaText.text = mediaText.context.getString(StringResources.core_chat_call_fail)
    }

    private fun showSending() {
        sendingProgressBar.visibility = View.VISIBLE
        viewConfig.applyMediaBubble(mediaLayout, isOwn, true)
        mediaLayout.setOnClickListener(null)
        mediaIcon.visibility = View.GONE
        mediaText.visibility = View.VISIBLE
        mediaText.setTextColor(normalTextColor)
        mediaText.text = mediaText.context.getString(StringResources.core_chat_sending)
    }

    private fun bindCallMessage(message: Message) {
        val conferenceCall = message.conferenceCall
        // The call is joinable only if conferenceCall exists, is active and the message is under
        // 60 seconds old. For example, with createdAt 1000, a clock of 1059 shows the join prompt
        // and 1060 shows finished. createdAt is compared directly with
        // DateHelper.currentTimeSeconds(), so both must use the same unit. A null conferenceCall
        // always falls to the finished state.
        if (conferenceCall != null && conferenceCall.active &&
            DateHelper.currentTimeSeconds() < message.createdAt + 60
        ) {
            showJoinable(message)
        } else {
            showCallFinished()
        }
    }

    private fun showCallFinished() {
        sendingProgressBar.visibility = View.GONE
        viewConfig.applyMediaBubble(mediaLayout, isOwn, false)
        mediaLayout.setOnClickListener(null)
        mediaIcon.visibility = View.VISIBLE
        mediaIcon.setImageDrawable(callInactiveIcon)
        iconAnimator.stopShake()
        mediaText.visibility = View.VISIBLE
        mediaText.setTextColor(doneTextColor)
        mediaText.text = mediaText.context.getString(StringResources.core_chat_call_finished)
    }

    /**
     * Other users' messages skip the send status and go straight to the joinable-or-finished
     * check.
     */
    override fun bindContent(user: User?, message: Message, nextMessage: Message?) {
        if (isOwnMessage(message)) {
            bindStatus(message)
        } else {
            bindCallMessage(message)
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        // Clears any Glide request on the icon and stops the shake, so neither carries over when
        // the holder is recycled for another message.
        Glide.with(mediaIcon).clear(mediaIcon)
        iconAnimator.stopShake()
    }
}
