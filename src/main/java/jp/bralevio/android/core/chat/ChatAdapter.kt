package jp.bralevio.android.core.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewStub
import androidx.recyclerview.widget.RecyclerView
import jp.bralevio.android.core.R
import jp.bralevio.android.core.config.BubbleStyle
import jp.bralevio.android.core.model.realm.Message
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.storage.FileStore
import jp.bralevio.android.core.utils.ImageLoader
import kotlin.properties.Delegates

/**
 * Binds a flat message list to bubble rows. The view type from getItemViewType decides which
 * holder onCreateViewHolder builds, so the two mappings must stay in step.
 */
class ChatAdapter(
    private val presenter: ChatNavigator,
    private val fileStore: FileStore,
    private val imageLoader: ImageLoader,
    private val viewConfig: BubbleStyle,
    private val onProfileIconClick: (Long) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val messages = mutableListOf<Message>()
    private var currentUser: User? = null

    /**
     * Only a real change triggers a full rebind. Setting the same value again does nothing.
     */
    var isMaskEnabled: Boolean by Delegates.observable(initialValue = false) { _, old, new ->
        if (old != new) notifyDataSetChanged()
    }

    private fun isOwnMessage(message: Message): Boolean = message.userId != currentUser?.id

    /**
     * Masking applies only while isMaskEnabled is on, and to every type except SCREENSHOT, so
     * screenshot log rows always stay visible.
     */
    private fun shouldMaskMessage(message: Message) =
        isMaskEnabled && !isOwnMessage(message) && message.type in (
                Message.Type.values().toSet() - Message.Type.SCREENSHOT
                )

    override fun getItemCount() = messages.size

    // View types: 0 screenshot log, 1 text, 2 call, 3 image, 4 unsupported, 5 masked
    override fun getItemViewType(position: Int): Int {
        val message = messages[position]
        return when {
            // The mask check runs before the type switch, so a masked message of any type (text,
            // image, call and so on) gets view type 5.
            shouldMaskMessage(message) -> 5
            else -> when (message.type) {
                Message.Type.TEXT -> 1
                Message.Type.IMAGE -> 3
                Message.Type.CALL -> 2
                Message.Type.SCREENSHOT -> 0
                else -> 4
            }
        }
    }

    /**
     * Replaces both the user and the whole list, then rebinds everything with no diffing. An empty
     * list clears the chat.
     */
    fun submitMessages(user: User?, messages: List<Message>) {
        currentUser = user
        this.messages.clear()
        this.messages.addAll(messages)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = messages[position]
        // Null for the last row. Holders receive it alongside the current message.
        val nextMessage = messages.getOrNull(position + 1)

        // Any holder that is neither of the first two is cast to NotSupportedViewHolder. This
        // holds only because onCreateViewHolder builds nothing else.
        when (holder) {
            is ScreenshotViewHolder -> holder.bindScreenshot(message, currentUser?.id)
            is BaseMessageViewHolder -> holder.bind(currentUser, message, nextMessage)
            else -> (holder as NotSupportedViewHolder).bindNotSupported()
        }
    }

    /**
     * Lets message holders release their bound state before the view is reused for another
     * position.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? BaseMessageViewHolder)?.onUnbind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        return when (viewType) {
            // Every bubble type shares the core_item_chat shell and inflates its own stub into it
            // once, when the holder is created. The outer view is returned, not the stub's
            // content.
            1 -> TextMessageViewHolder(
                imageLoader,
                viewConfig,
                LayoutInflater.from(context).inflate(R.layout.core_item_chat, parent, false).let { view ->
                    view.findViewById<ViewStub>(R.id.stubChatText).inflate()
                    view
                },
                { isOwnMessage(it) },
                { presenter.resendMessage(it) },
                { presenter.copyText(it.text!!) },
                { onProfileIconClick(it) }
            )

            2 -> CallMessageViewHolder(
                imageLoader,
                viewConfig,
                LayoutInflater.from(context).inflate(R.layout.core_item_chat, parent, false).let { view ->
                    view.findViewById<ViewStub>(R.id.stubChatCall).inflate()
                    view
                },
                { isOwnMessage(it) },
                { message ->
                    presenter.resendMessage(message)
                },
                onProfileIconClick,
                { presenter.deleteMessage(it) }
            )

            3 -> ImageMessageViewHolder(
                fileStore,
                imageLoader,
                viewConfig,
                LayoutInflater.from(context).inflate(R.layout.core_item_chat, parent, false).let { view ->
                    view.findViewById<ViewStub>(R.id.stubChatMedia).inflate()
                    view
                },
                { isOwnMessage(it) },
                { presenter.resendMessage(it) },
                { onProfileIconClick(it) },
                { message, file -> presenter.shareFile(context, message, file) }
            )

            5 -> OpponentMessageViewHolder(
                imageLoader,
                viewConfig,
                LayoutInflater.from(context).inflate(R.layout.core_item_chat, parent, false).let { view ->
                    view.findViewById<ViewStub>(R.id.stubChatMasked).inflate()
                    view
                },
                { isOwnMessage(it) },
                { message -> presenter.resendMessage(message) },
                onProfileIconClick)

            0 -> ScreenshotViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.core_item_chat_log, parent, false)
            )

            else -> NotSupportedViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.core_item_chat_log, parent, false)
            )
        }
    }
}
