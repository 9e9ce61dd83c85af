/*
 * Renders a chat bubble for an image message, choosing among sending, send-failed, sent, inline
 * image, tap-to-show and opened states. For the sender's own messages, bindSentImage checks the
 * send flags. Once a message is sent, it looks for a local copy from FileStore keyed by room and
 * message ID: the picture is loaded inline if the copy exists, otherwise a sent marker is shown.
 * For other users' messages, bindImage shows either the opened marker or a tap-to-show prompt.
 * onImageClick receives a file only from the inline image state, and the ShakeAnimator is started
 * only in the tap-to-show state.
 */
package jp.bralevio.android.core.chat

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.DrawableResources
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.config.BubbleStyle
import jp.bralevio.android.core.model.realm.Message
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.storage.FileStore
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.utils.view.getContextColor
import jp.bralevio.android.utils.view.getTintedIcon
import jp.bralevio.android.utils.view.setOnClick
import java.io.File

class ImageMessageViewHolder(
    private val fileStore: FileStore,
    imageLoader: ImageLoader,
    viewConfig: BubbleStyle,
    view: View,
    isOwnMessage: (Message) -> Boolean,
    onResendClick: (Message) -> Unit,
    onUserIconClick: (Long) -> Unit,
    private val onImageClick: (Message, File?) -> Unit
) : BaseMessageViewHolder(imageLoader, viewConfig, view, isOwnMessage, onResendClick, onUserIconClick) {

    private val context: Context
        get() = itemView.context

    /**
     * normalTextColor is used for the pending or actionable states (sending, send failed, tap to
     * show), and doneTextColor for the opened and sent ones.
     */
    private val normalTextColor = context.getContextColor(ColorRes.core_chat_media_text_normal)

    private val doneTextColor = context.getContextColor(ColorRes.core_chat_media_text_done)

    private val sendingProgressBar: ProgressBar = itemView.findViewById(ViewResourceIds.sendingProgressbar)

    private val mediaLayout: ConstraintLayout = itemView.findViewById(ViewResourceIds.mediaLayout)
    private val imageView: ImageView = itemView.findViewById(ViewResourceIds.imageView)
    private val mediaIcon: ImageView = itemView.findViewById(ViewResourceIds.mediaIcon)
    private val mediaText: TextView = itemView.findViewById(ViewResourceIds.mediaText)

    private val iconAnimator = ShakeAnimator(mediaIcon)

    /**
     * Show a view when the media message was already opened.
     */
    private fun showOpened() {
        // Reached only through bindImage, which has already hidden the progress bar and imageView.
        viewConfig.applyMediaBubble(mediaLayout, isOwn, false)
        mediaLayout.setOnClickListener(null)
        mediaIcon.visibility = View.VISIBLE
        mediaIcon.setImageResource(viewConfig.imageOpenedIconRes)
        iconAnimator.stopShake()
        mediaText.visibility = View.VISIBLE
        mediaText.setTextColor(doneTextColor)
        mediaText.text = mediaText.context.getString(StringResources.core_chat_media_opened)
    }

    /**
     * Show a view when sending the file message failed.
     */
    private fun showSendFailed() {
        sendingProgressBar.visibility = View.GONE
        viewConfig.applyMediaBubble(mediaLayout, isOwn, true)
        mediaLayout.setOnClickListener(null)
        imageView.visibility = View.GONE
        mediaIcon.visibility = View.VISIBLE
        // The tinted refresh icon is built on each call rather than cached in a field.
        mediaIcon.setImageDrawable(mediaIcon.context.getTintedIcon(
            DrawableResources.core_ic_refresh_slim, ColorRes.core_ic_blue_grey))
        mediaText.visibility = View.VISIBLE
        mediaText.setTextColor(normalTextColor)
        mediaText.text = mediaText.context.getString(StringResources.core_chat_send_fail)

    }

    /**
     * Show the sending state.
     */
    private fun showSending() {
        sendingProgressBar.visibility = View.VISIBLE
        viewConfig.applyMediaBubble(mediaLayout, isOwn, true)
        mediaLayout.setOnClickListener(null)
        imageView.visibility = View.GONE
        mediaIcon.visibility = View.GONE
        mediaText.visibility = View.VISIBLE
        mediaText.setTextColor(normalTextColor)
        mediaText.text = mediaText.context.getString(StringResources.core_chat_sending)

    }

    private fun showTapToShow(message: Message) {
        viewConfig.applyMediaBubble(mediaLayout, isOwn, true)
        // The click passes null for the file because bindImage never looks up a local copy for
        // other users' images.
        mediaLayout.setOnClick { onImageClick(message, null) }
        mediaIcon.visibility = View.VISIBLE
        mediaIcon.setImageResource(viewConfig.imageIconRes)
        iconAnimator.startShake()
        mediaText.visibility = View.VISIBLE
        mediaText.setTextColor(normalTextColor)
        mediaText.text = mediaText.context.getString(
            if (message.attachmentReadCount > 0) {
                StringResources.core_chat_media_tap_show_again
            } else {
                StringResources.core_chat_media_tap_show
            }
        )
    }

    private fun bindImage(message: Message) {
        // Progress and inline image are hidden here because neither showOpened nor showTapToShow
        // touches them.
        sendingProgressBar.visibility = View.GONE
        imageView.visibility = View.GONE
        when {
            // A text of exactly "[removed]" marks the image as already opened; any other text
            // gives the tap prompt.
            message.text == "[removed]" -> showOpened()
            else -> showTapToShow(message)
        }
    }

    private fun bindSentImage(message: Message) {
        // isSent is checked before isError, so a message with both flags counts as sent, and one
        // with neither shows as sending.
        when {
            message.isSent -> {
                // The local file is looked up by room ID and message ID on each bind; a missing
                // file falls back to the sent marker.
                val file = fileStore.pictureFile(message.roomId, message.id)
                if (file.exists()) {
                    // showing image
                    showImage(message, file)
                } else {
                    showSent()
                }
            }
            message.isError -> showSendFailed()
            else -> showSending()
        }
    }

    private fun showImage(message: Message, file: File) {
        sendingProgressBar.visibility = View.GONE
        imageView.visibility = View.VISIBLE
        // The corner radius is computed by viewConfig from imageView's resources and passed to the
        // loader along with the file.
        imageLoader.loadImage(file, viewConfig.getCornerRadius(imageView.resources), imageView = imageView)
        // remove background to show only the image
        mediaLayout.background = null
        // Unlike the other states, this path skips applyMediaBubble and hands the stored file to
        // onImageClick.
        mediaLayout.setOnClick { onImageClick(message, file) }
        mediaIcon.visibility = View.GONE
        mediaText.visibility = View.GONE
    }

    /**
     * Show the sent state when the file is not stored locally.
     */
    private fun showSent() {
        // Shown for a sent message whose file is absent locally, so there is nothing to open and
        // the click is cleared.
        sendingProgressBar.visibility = View.GONE
        viewConfig.applyMediaBubble(mediaLayout, isOwn, false)
        mediaLayout.setOnClickListener(null)
        imageView.visibility = View.GONE
        mediaIcon.visibility = View.VISIBLE
        mediaIcon.setImageResource(viewConfig.imageDoneIconRes)
        mediaText.visibility = View.VISIBLE
        mediaText.setTextColor(doneTextColor)
        mediaText.text = mediaText.context.getString(StringResources.core_chat_sent)
    }

    /**
     * The sender's own images go through the send status and the local file check; other users'
     * images only choose between opened and tap-to-show.
     */
    override fun bindContent(user: User?, message: Message, nextMessage: Message?) {
        if (isOwnMessage(message)) {
            bindSentImage(message)
        } else {
            bindImage(message)
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        // Clearing the Glide request on imageView keeps an inline load from reaching a recycled
        // holder, and stopping the shake ends any tap-to-show animation.
        Glide.with(imageView).clear(imageView)
        iconAnimator.stopShake()
    }

}
