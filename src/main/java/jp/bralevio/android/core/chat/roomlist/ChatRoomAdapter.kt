package jp.bralevio.android.core.chat.roomlist

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.config.CallButtonStyle
import jp.bralevio.android.core.databinding.CoreItemChatroomBinding
import jp.bralevio.android.core.model.realm.ChatRoom
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.user.IdCardCheckPolicy
import jp.bralevio.android.core.utils.ImageLoader
import java.util.concurrent.TimeUnit

/**
 * Marks the promotion row that ChatRoomFragment puts ahead of the rooms.
 */
object PhotoStep

/**
 * Rows of the chat-room list: the promotion row (a match-call button) and one swipe row per
 * room (tap to open it, swipe to delete, icon to the profile, long press for the delete dialog).
 */
class ChatRoomAdapter(
    private val idCardCheckPolicy: IdCardCheckPolicy,
    private val callButtonStyle: CallButtonStyle,
    private val imageLoader: ImageLoader,
    private val onLongClicked: (ChatRoom) -> Unit,
    private val onVideoCallButtonClicked: (ChatRoom) -> Unit,
    private val onIconClicked: (Long) -> Unit,
    private val onDeleteButtonClicked: (ChatRoom) -> Unit,
    private val onMatchCallButtonClicked: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<Any> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * The signed-in user; rooms are drawn only for a signed-in user.
     */
    var currentUser: User? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int =
        if (items[position] is ChatRoom) TYPE_ROOM else TYPE_PROMOTION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_ROOM) {
            ChatRoomHolder(CoreItemChatroomBinding.inflate(inflater, parent, false), imageLoader,
                onIconClicked, onDeleteButtonClicked, onVideoCallButtonClicked, onLongClicked)
        } else {
            object : RecyclerView.ViewHolder(inflater.inflate(LayoutRes.core_item_promote_yay, parent, false)) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ChatRoomHolder) {
            holder.bind(items[position] as ChatRoom)
        } else {
            holder.itemView.setOnClickListener { onMatchCallButtonClicked() }
        }
    }

    private companion object {
        const val TYPE_PROMOTION = 0
        const val TYPE_ROOM = 1
    }
}

/** One swipe row of a chat-room list: tap to open the room, long press or the swiped button to delete it, icon to the profile. */
class ChatRoomHolder(
    private val binding: CoreItemChatroomBinding,
    private val imageLoader: ImageLoader,
    private val onIconClicked: (Long) -> Unit,
    private val onDeleteButtonClicked: (ChatRoom) -> Unit,
    private val onClicked: (ChatRoom) -> Unit,
    private val onLongClicked: (ChatRoom) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(room: ChatRoom) = with(binding) {
        val opponent = room.opponentUser
        nickname.text = opponent?.nickname
        message.text = room.lastMessage?.text
        time.text = DateUtils.getRelativeTimeSpanString(TimeUnit.SECONDS.toMillis(room.updatedAt))
        unread.visibility = if (room.unreadCount > 0) View.VISIBLE else View.GONE
        unread.text = room.unreadCount.toString()
        imageLoader.loadAvatar(opponent, profileIcon)
        profileIcon.setOnClickListener { onIconClicked(room.opponentUserId) }
        swipeAction.setText(StringResources.common_delete)
        swipeAction.setOnClickListener { onDeleteButtonClicked(room) }
        contentLayout.setOnClickListener { onClicked(room) }
        contentLayout.setOnLongClickListener {
            onLongClicked(room)
            true
        }
    }
}
