/*
 * Drives a RecyclerView whose items list mixes chat rooms with ad entries. A ChatRoom item gets a
 * room row built from the shared ChatRoomHolder, and any other item gets an empty full-width
 * frame. At bind time, the lazily created NativeAdViewBinder fills that frame with the ad that
 * adLoaders returns for the entry's slot and for its order among the ads. Replacing items or the
 * current user redraws every row.
 */
package jp.bralevio.android.core.chat.rooms

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import adslot.NativeAdSlot
import jp.bralevio.android.core.databinding.CoreItemChatroomBinding
import jp.bralevio.android.core.chat.roomlist.ChatRoomHolder
import jp.bralevio.android.core.model.realm.ChatRoom
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.user.ChatInteractor
import jp.bralevio.android.core.utils.ImageLoader
import nativead.NativeAdLoaderSet
import nativead.NativeAdViewBinder

/**
 * Rows of the view-model generation's chat room list: one swipe row per room (tap to open it,
 * long press or the swiped delete button to delete it, icon to the profile) and the native ad rows
 * between them, drawn by the binder that [createAdViewBinder] makes.
 */
class ChatRoomsAdapter(
    @Suppress("UNUSED_PARAMETER") chatInteractor: ChatInteractor,
    private val imageLoader: ImageLoader,
    private val adLoaders: NativeAdLoaderSet,
    private val onLongClick: (ChatRoom) -> Unit,
    private val onClick: (ChatRoom) -> Unit,
    private val onProfileIconClick: (Long) -> Unit,
    private val onDeleteClick: (ChatRoom) -> Unit,
    private val isContentMappingEnabled: Boolean,
    private val createAdViewBinder: () -> NativeAdViewBinder,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Any item that is not a ChatRoom is treated as an ad row; each assignment redraws the whole
     * list.
     */
    var items: List<Any> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private var currentUser: User? = null

    /**
     * The binder is created on the first ad bind, not at construction. NONE means there is no
     * locking, so it must be touched only from the thread that binds rows.
     */
    private val adViewBinder by lazy(LazyThreadSafetyMode.NONE) { createAdViewBinder() }

    fun setCurrentUser(user: User?) {
        currentUser = user
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * There are only two view types: a ChatRoom is a room row, and anything else is an ad.
     */
    override fun getItemViewType(position: Int): Int = if (items[position] is ChatRoom) TYPE_ROOM else TYPE_AD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_ROOM) {
            ChatRoomHolder(CoreItemChatroomBinding.inflate(LayoutInflater.from(parent.context), parent, false), imageLoader,
                onProfileIconClick, onDeleteClick, onClick, onLongClick)
        } else {
            // The frame stays empty until onBindViewHolder hands it to the ad binder; WRAP_CONTENT
            // lets the ad set the row height.
            object : RecyclerView.ViewHolder(FrameLayout(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }) {}
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ChatRoomHolder) {
            holder.bind(items[position] as ChatRoom)
        } else {
            // Counts the non-room items before this position, giving the ad's zero-based order.
            // For items [room, ad, room, room, ad], position 4 sees one earlier ad, so adIndex is
            // 1.
            val adIndex = items.take(position).count { it !is ChatRoom }
            // A NativeAdSlot supplies its own index; any other ad item falls back to its list
            // position, so a plain item at position 4 uses slot 4.
            val slot = (items[position] as? NativeAdSlot)?.index ?: position
            adViewBinder.bind(holder.itemView as ViewGroup, adLoaders.adFor(slot, adIndex, isContentMappingEnabled))
        }
    }

    private companion object {
        const val TYPE_ROOM = 0
        const val TYPE_AD = 1
    }
}
