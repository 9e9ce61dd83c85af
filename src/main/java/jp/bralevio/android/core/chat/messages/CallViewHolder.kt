/*
 * Renders a call message inside a chat row by inflating a call part into the shared media
 * container and picking one of four states on every bind: error, sending, active or inactive.
 * ItemViewHolder.bind sets isOwn first and then calls bindContent, which goes through showCall to
 * one renderer. Each renderer resets the progress bar, bubble style, click listener, icon and
 * text, because the holder is reused across messages and any view left untouched would keep the
 * previous message's look. The icon animator is started only by showActiveCall, and is stopped by
 * showCallError, showInactiveCall and onViewRecycled.
 */
package jp.bralevio.android.core.chat.messages

import android.view.LayoutInflater

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import jp.bralevio.android.core.utils.ImageLoader
import viewconfig.ViewConfig

import jp.bralevio.android.core.R
import jp.bralevio.android.core.databinding.CoreItemChatBinding
import jp.bralevio.android.core.databinding.CorePartChatCallBinding
import jp.bralevio.android.core.model.realm.Message
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.common.view.color
import jp.bralevio.common.view.onClick
import jp.bralevio.common.view.toColorStateList

import timeutil.Clock

class CallViewHolder(
    imageLoader: ImageLoader,
    viewConfig: ViewConfig,
    binding: CoreItemChatBinding,
    isOwnMessage: (Message) -> Boolean,
    onResendClick: (Message) -> Unit,
    onUserIconClick: (userId: Long) -> Unit,
    isVideo: Boolean,
    private val onJoinCallClick: (Message) -> Unit,
) : ItemViewHolder(imageLoader, viewConfig, binding, isOwnMessage, onResendClick, onUserIconClick) {

    private val context = binding.root.context
    private val itemBinding =
        CorePartChatCallBinding.inflate(LayoutInflater.from(context), binding.layoutContainerMediaAndCall, true)
    private val mediaNormalTextColor = ContextCompat.getColor(context, R.color.call_message_normal_text_color)
    private val mediaDoneTextColor = ContextCompat.getColor(context, R.color.call_message_finished_text_color)
    /**
     * Chosen once at construction, so a holder built with isVideo true shows the video icon for
     * every message it is later bound to.
     */
    private val callIconId = if (isVideo) R.drawable.ic_core_video else R.drawable.ic_core_audio_call
    private val animator = MediaIconAnimator(itemBinding.mediaIcon)

    // A call counts as active while it is flagged active and younger than CALL_EXPIRATION_TIME_SECONDS.
    private fun isCallActive(message: Message): Boolean {
        // createdAt is added to a seconds constant, so Clock.now() must be in the same unit. For
        // example, createdAt 1000 gives callEnd 1060, and the call counts as active only while now
        // is below 1060.
        val callEnd = message.createdAt + CALL_EXPIRATION_TIME_SECONDS
        val conferenceCall = message.conferenceCall
        // A null conferenceCall counts as inactive even before the expiry time.
        return conferenceCall != null && conferenceCall.active && Clock.now() < callEnd
    }

    private fun showActiveCall(message: Message) {
        itemBinding.apply {
            sendingProgressbar.isVisible = false
            mediaLayout.applyBubbleStyle(isOwn, isOwnIconBubble = true)
            // Only the active state sets a click handler. Every other state clears it, so a
            // recycled row cannot join a call from an earlier message.
            mediaLayout onClick { onJoinCallClick(message) }
            mediaIcon.apply {
                isVisible = true
                setImageResource(callIconId)
                imageTintList = R.color.call_message_active_icon_color.color(this).toColorStateList()
            }
            animator.start()
            mediaText.apply {
                isVisible = true
                setTextColor(mediaNormalTextColor)
                setText(R.string.call_message_active)
            }
        }
    }

    private fun showCall(message: Message) {
        // The order of checks matters. An own message flagged isError shows the error state even
        // if it is also unsent, and an own unsent message shows sending even if its call is
        // active. Messages from others skip both checks.
        if (isOwnMessage(message) && message.isError) {
            showCallError()
            return
        }
        if (isOwnMessage(message) && !message.isSent) {
            showCallSending()
            return
        }
        if (isCallActive(message)) {
            showActiveCall(message)
            return
        }
        showInactiveCall()
    }

    private fun showCallError() {
        itemBinding.apply {
            sendingProgressbar.isVisible = false
            mediaLayout.applyBubbleStyle(isOwn, isOwnIconBubble = false)
            mediaLayout.setOnClickListener(null)
            mediaIcon.apply {
                isVisible = true
                setImageResource(callIconId)
                imageTintList = R.color.call_message_finished_icon_color.color(this).toColorStateList()
            }
            animator.stop()
            mediaText.apply {
                isVisible = true
                setTextColor(mediaDoneTextColor)
                setText(R.string.call_message_error)
            }
        }
    }

    private fun showCallSending() {
        itemBinding.apply {
            sendingProgressbar.isVisible = true
            mediaLayout.applyBubbleStyle(isOwn, isOwnIconBubble = true)
            mediaLayout.setOnClickListener(null)
            // While sending, the progress bar is shown and the call icon is hidden.
            mediaIcon.isVisible = false
            mediaText.apply {
                isVisible = true
                setTextColor(mediaNormalTextColor)
                setText(R.string.call_message_sending)
            }
        }
    }

    private fun showInactiveCall() {
        itemBinding.apply {
            sendingProgressbar.isVisible = false
            mediaLayout.applyBubbleStyle(isOwn, isOwnIconBubble = false)
            mediaLayout.setOnClickListener(null)
            mediaIcon.apply {
                isVisible = true
                setImageResource(callIconId)
                imageTintList = R.color.call_message_finished_icon_color.color(this).toColorStateList()
            }
            animator.stop()
            mediaText.apply {
                isVisible = true
                setTextColor(mediaDoneTextColor)
                setText(R.string.call_message_inactive)
            }
        }
    }

    override fun bindContent(opponent: User?, message: Message, previousMessage: Message?) {
        // The call state depends only on the message and the clock, so opponent and
        // previousMessage go unused here.
        showCall(message)
    }

    override fun onViewRecycled() {
        super.onViewRecycled()
        // Clears the icon's loader target and stops the animator, so a recycled row does not keep
        // animating for the next message.
        imageLoader.clear(itemBinding.mediaIcon)
        animator.stop()
    }

    companion object {
        private const val CALL_EXPIRATION_TIME_SECONDS = 60
    }
}
