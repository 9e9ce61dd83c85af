/*
 * Feeds a chat RecyclerView from a copied list of messages and the current opponent, which
 * refreshMessages replaces together. getItemViewType picks each row's type from the message,
 * checking masking first, then video calls, then the message type. onCreateViewHolder maps that
 * type to a holder wired to the view model for resending, long-press, joining calls and opening
 * attachments. Every holder that needs it gets the same isOwnMessage check, passed in as a
 * function.
 */
package jp.bralevio.android.core.chat.messages

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import jp.bralevio.android.core.utils.ImageLoader
import viewconfig.ViewConfig
import jp.bralevio.android.core.storage.FileStore

import jp.bralevio.android.core.databinding.CoreItemChatBinding
import jp.bralevio.android.core.databinding.CoreItemChatLogBinding
import jp.bralevio.android.core.model.realm.Message
import jp.bralevio.android.core.model.realm.User

import kotlin.properties.Delegates

internal class MessagesAdapter(
    private val vm: MessagesViewModel,
    private val fileStore: FileStore,
    private val imageLoader: ImageLoader,
    private val viewConfig: ViewConfig,
    private val onProfileIconClick: (Long) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; an id
     * without its own branch gets UnsupportedChatHolder.
     */
    companion object {
        private const val TYPE_LOG = 0
        private const val TYPE_TEXT = 1
        private const val TYPE_CALL = 2
        private const val TYPE_IMAGE = 3
        private const val TYPE_UNSUPPORTED = 4
        private const val TYPE_MASKED = 5
        private const val TYPE_VDO = 6
        private const val TYPE_GIFT = 7
    }

    /**
     * Null until refreshMessages supplies one; while it is null, every message counts as the
     * user's own.
     */
    private var opponent: User? = null
    private val messages = mutableListOf<Message>()

    /**
     * Masking changes the view type of rows, so every row is rebound, but only when the flag
     * actually flips; setting the same value does nothing.
     */
    var isMaskEnabled: Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            notifyDataSetChanged()
        }
    }

    /**
     * A message is the user's own unless its userId equals the opponent's id; with opponent id 7,
     * a message from user 7 is foreign and every other message is own.
     */
    private fun isOwnMessage(message: Message): Boolean {
        val opponentUserId = opponent?.id
        return opponentUserId == null || message.userId != opponentUserId
    }

    // Masks the opponent's messages of every type except screenshot notices
    private fun shouldMask(message: Message): Boolean {
        // Built from the full enum on each call, so any message type added later is masked unless
        // it is subtracted here.
        val maskedTypes = enumValues<Message.Type>().toSet() - Message.Type.SCREENSHOT
        return isMaskEnabled && !isOwnMessage(message) && message.type in maskedTypes
    }

    override fun getItemCount() = messages.size
    override fun getItemViewType(position: Int): Int {
        val message = messages[position]
        // Order matters: a masked video call still shows as masked, and a conference call with
        // isVideo true becomes TYPE_VDO whatever its message type is.
        return when {
            shouldMask(message) -> TYPE_MASKED
            message.conferenceCall?.isVideo == true -> TYPE_VDO
            else -> when (message.type) {
                Message.Type.TEXT -> TYPE_TEXT
                Message.Type.IMAGE -> TYPE_IMAGE
                Message.Type.CALL -> TYPE_CALL
                Message.Type.SCREENSHOT -> TYPE_LOG
                Message.Type.GIFT -> TYPE_GIFT
                else -> TYPE_UNSUPPORTED
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = messages[position]
        // The message in the next row, or null on the last row, is handed to item holders along
        // with the current one.
        val nextMessage = messages.getOrNull(position + 1)
        // Any holder that is neither an ItemViewHolder nor a ScreenshotHolder is cast to
        // UnsupportedChatHolder, so a new holder class needs its own branch here.
        when (holder) {
            is ItemViewHolder -> holder.bind(opponent, message, nextMessage)
            is ScreenshotHolder -> holder.bind(message, opponentUserId = opponent?.id)
            else -> (holder as UnsupportedChatHolder).bind()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_TEXT -> TextViewHolder(
                imageLoader,
                viewConfig,
                CoreItemChatBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                this::isOwnMessage,
                onResendClick = { message -> vm.resend(message) },
                onTextLongClick = { message -> message.text?.let { vm.onTextLongClick(it) } },
                {
                    onProfileIconClick(it)
                }
            )
            // Audio and video calls share one holder class; isVideo tells them apart.
            TYPE_CALL, TYPE_VDO -> CallViewHolder(
                imageLoader,
                viewConfig,
                CoreItemChatBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                this::isOwnMessage,
                onResendClick = vm::resend,
                onUserIconClick = onProfileIconClick,
                isVideo = viewType == TYPE_VDO,
                onJoinCallClick = vm::joinCall
            )
            TYPE_IMAGE -> MediaViewHolder(
                fileStore,
                imageLoader,
                viewConfig,
                CoreItemChatBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                this::isOwnMessage,
                onResendClick = { message -> vm.resend(message) },
                onUserIconClick = {
                    onProfileIconClick(it)
                }
            ) { message, file ->
                vm.openAttachment(parent.context, message, file)
            }
            TYPE_LOG -> ScreenshotHolder(
                binding = CoreItemChatLogBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            TYPE_MASKED -> MaskedViewHolder(
                imageLoader,
                viewConfig,
                binding = CoreItemChatBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ),
                this::isOwnMessage,
                onResendClick = vm::resend,
                onProfileIconClick
            )
            TYPE_GIFT -> GiftMessageViewHolder(
                imageLoader,
                viewConfig,
                binding = CoreItemChatBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ),
                this::isOwnMessage
            )
            else -> UnsupportedChatHolder(
                binding = CoreItemChatLogBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }
    }

    /**
     * Lets item holders drop their per-row listeners when the view is reused.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? ItemViewHolder)?.onViewRecycled()
    }

    /**
     * The opponent is set before the rebind so that ownership checks during binding use the new
     * one; the caller's list is copied, not kept.
     */
    fun refreshMessages(opponent: User?, messages: List<Message>) {
        this.opponent = opponent
        this.messages.clear()
        this.messages.addAll(messages)
        notifyDataSetChanged()
    }
}
