/*
 * Renders the media part of a chat row, choosing one visual state from four inputs: whether the
 * message is the user's own, its send status, a removed marker in its text, and whether a cached
 * image file exists. bindContent routes own messages to showSentMedia and other messages to
 * showReceivedMedia. Each of those picks one show method. Between them, a show method and its
 * caller set the progress bar, bubble, click listener, image, icon and text, so a reused holder
 * shows nothing left over from its previous message. The icon animation starts only in the
 * openable received state.
 */
package jp.bralevio.android.core.chat.messages

import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import jp.bralevio.android.core.utils.ImageLoader
import viewconfig.ViewConfig
import java.io.File
import jh.withTint
import jp.bralevio.android.core.R
import jp.bralevio.android.core.databinding.CoreItemChatBinding
import jp.bralevio.android.core.databinding.CorePartChatMediaBinding
import jp.bralevio.android.core.model.realm.Message
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.common.view.bind
import jp.bralevio.common.view.colorOf
import jp.bralevio.common.view.drawableOf
import jp.bralevio.android.core.storage.FileStore

/**
 * onImageClick receives the message together with the cached file when a sent image is shown. For
 * received media it gets null.
 */
class MediaViewHolder(
    private val fileStore: FileStore,
    imageLoader: ImageLoader,
    viewConfig: ViewConfig,
    binding: CoreItemChatBinding,
    isOwnMessage: (Message) -> Boolean,
    onResendClick: (Message) -> Unit,
    onUserIconClick: (userId: Long) -> Unit,
    private val onImageClick: (Message, File?) -> Unit
) : ItemViewHolder(
    imageLoader,
    viewConfig,
    binding,
    isOwnMessage,
    onResendClick,
    onUserIconClick
) {
    private val context = binding.root.context
    /**
     * Passing true attaches the media layout to the row's container once, when the holder is
     * created. Later binds only change the visibility and content of these views.
     */
    private val itemBinding = CorePartChatMediaBinding.inflate(
        LayoutInflater.from(context),
        binding.layoutContainerMediaAndCall,
        true
    )
    /**
     * Used for the active states (sending, error and openable received). mediaDoneTextColor marks
     * the finished states (expired and not shared).
     */
    private val mediaTextColor = ContextCompat.getColor(context, R.color.common_primary)
    private val mediaDoneTextColor = ContextCompat.getColor(context, R.color.common_icon)
    /**
     * Drives mediaIcon. It is started only by showOpenableReceivedMedia and stopped on expiry and
     * on recycle.
     */
    private val animator = MediaIconAnimator(itemBinding.mediaIcon)

    private fun showExpiredReceivedMedia() {
        with(itemBinding) {
            // bubble
            mediaLayout.also {
                // An expired item is drawn without a bubble.
                viewConfig.styleBubble(it, isOwn = isOwn, hasBubble = false)
                // Clears any click handler left by an earlier openable binding of this holder.
                it.setOnClickListener(null)
            }

            // icon
            mediaIcon.also {
                it.isVisible = true
                it.setImageResource(viewConfig.coreDrawable.mediaIconDone)
            }
            // Stops the animation, because this holder may have run it while showing openable
            // media before.
            animator.stop()

            // text
            mediaText.also {
                it.isVisible = true
                it.setTextColor(mediaDoneTextColor)
                it.text = it.context.getString(R.string.chat_item_media_expired)
            }
        }
    }

    /**
     * Shown for an own message whose isError flag is set and whose isSent flag is not.
     */
    private fun showMediaError() {
        with(itemBinding) {
            // progress
            sendingProgressbar.isVisible = false

            // bubble
            mediaLayout.also {
                viewConfig.styleBubble(it, isOwn = isOwn, hasBubble = true)
                it.setOnClickListener(null)
            }

            // image
            imageView.isVisible = false

            // icon
            mediaIcon.also {
                it.isVisible = true
                it.setImageDrawable(
                    drawableOf(R.drawable.vector_ic_error_24, it)
                        .withTint(colorOf(R.color.common_warning, it))
                )
            }

            // text
            mediaText.also {
                it.isVisible = true
                it.setTextColor(mediaTextColor)
                it.text = it.context.getString(R.string.chat_item_media_error)
            }
        }
    }

    /**
     * Shown for an own message that is neither sent nor errored. Only the progress bar and the
     * sending text are visible.
     */
    private fun showMediaSending() {
        with(itemBinding) {
            // progress
            sendingProgressbar.isVisible = true

            // bubble
            mediaLayout.also {
                viewConfig.styleBubble(it, isOwn = isOwn, hasBubble = true)
                it.setOnClickListener(null)
            }

            // image
            imageView.isVisible = false

            // icon
            mediaIcon.also {
                it.isVisible = false
            }

            // text
            mediaText.also {
                it.isVisible = true
                it.setTextColor(mediaTextColor)
                it.text = it.context.getString(R.string.chat_item_media_sending)
            }
        }
    }

    /**
     * No local file exists for received media, so a click passes null as the file.
     */
    private fun showOpenableReceivedMedia(message: Message) {
        with(itemBinding) {
            // bubble
            mediaLayout.also {
                viewConfig.styleBubble(it, isOwn = isOwn, hasBubble = true)
                it.bind { onImageClick(message, null) }
            }

            // icon
            mediaIcon.also {
                it.isVisible = true
                it.setImageResource(viewConfig.coreDrawable.mediaIcon)
            }
            animator.start()

            // text
            mediaText.also {
                it.isVisible = true
                it.setTextColor(mediaTextColor)
                it.setText(
                    if (message.attachmentReadCount > 0) {
                        R.string.chat_item_media_read
                    } else {
                        R.string.chat_item_media_unread
                    }
                )
            }
        }
    }

    private fun showReceivedMedia(message: Message) {
        with(itemBinding) {
            // progress
            sendingProgressbar.isVisible = false

            // image
            imageView.isVisible = false

            // Only text exactly equal to the marker shows the expired state. Null or any other
            // text leads to the openable state.
            if (message.text != null && message.text == "[removed]") {
                showExpiredReceivedMedia()
            } else {
                showOpenableReceivedMedia(message)
            }
        }
    }

    private fun showSentMedia(message: Message) {
        when {
            // isSent is tested before isError, so a message flagged both ways is shown as sent.
            message.isSent -> {
                // media of a sent message is cached as rooms/<roomId>/<messageId>.jpg
                val roomDir = File(File(fileStore.context.filesDir, "rooms"), message.roomId.toString())
                FileStore.ensureDirectory(roomDir)
                val file = File(roomDir, "${message.id}.jpg")
                // Only the file's existence decides which view is shown. Its contents are not
                // checked here.
                if (file.exists()) {
                    showSentMediaLocallyAvailable(message, file)
                } else {
                    showSentMediaLocallyUnavailable()
                }
            }
            message.isError -> {
                showMediaError()
            }
            else -> {
                showMediaSending()
            }
        }
    }

    private fun showSentMediaLocallyAvailable(message: Message, file: File) {
        with(itemBinding) {
            // progress
            sendingProgressbar.isVisible = false

            // image
            imageView.also {
                it.isVisible = true
                // The image is loaded from disk at the size that viewConfig.maxImageSize gives for
                // these resources.
                imageLoader.load(file, viewConfig.maxImageSize(imageView.resources), it)
            }

            // bubble
            mediaLayout.also {
                // Removing the background lets the image stand without a bubble. A click hands the
                // cached file to onImageClick.
                it.background = null
                it.bind { onImageClick(message, file) }
            }

            // icon
            mediaIcon.isVisible = false

            // text
            mediaText.isVisible = false
        }
    }

    /**
     * Sent, but the cached file is missing. The item shows the unavailable icon and the not-shared
     * text, with no click action.
     */
    private fun showSentMediaLocallyUnavailable() {
        with(itemBinding) {
            // progress
            sendingProgressbar.isVisible = false

            // bubble
            mediaLayout.also {
                viewConfig.styleBubble(it, isOwn = isOwn, hasBubble = false)
                it.setOnClickListener(null)
            }

            // image
            imageView.isVisible = false

            // icon
            mediaIcon.also {
                it.isVisible = true
                it.setImageResource(viewConfig.coreDrawable.mediaIconUnavailable)
            }

            // text
            mediaText.also {
                it.isVisible = true
                it.setTextColor(mediaDoneTextColor)
                it.text = it.context.getString(R.string.chat_item_media_not_shared)
            }
        }
    }

    override fun bindContent(
        opponent: User?,
        message: Message,
        previousMessage: Message?
    ) {
        // The split depends only on isOwnMessage. Sender state and the cache are checked further
        // down.
        return if (isOwnMessage(message)) showSentMedia(message) else showReceivedMedia(message)
    }

    /**
     * Cancels any pending image load into imageView and stops the icon animation. This keeps a
     * recycled view from receiving an old image or keeping an animation running.
     */
    override fun onViewRecycled() {
        super.onViewRecycled()
        imageLoader.clear(itemBinding.imageView)
        animator.stop()
    }
}
