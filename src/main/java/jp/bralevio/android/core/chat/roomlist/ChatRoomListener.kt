package jp.bralevio.android.core.chat.roomlist

import android.content.Context
import jp.bralevio.android.core.model.realm.ChatRoom

/**
 * What the chat-room list screen asks of its presenter (ChatRoomListPresenter, given by Koin).
 */
interface ChatRoomListener {

    fun onViewReady()

    /**
     * Loads the rooms of the page [offset]; 0 is the first page and replaces the list.
     */
    fun loadRooms(offset: Int)

    fun refresh() = loadRooms(0)

    /**
     * @param page the next page, starting at 1 (EndlessScrollListener)
     */
    fun loadPage(page: Int) = loadRooms(page)

    fun onItemClick(room: ChatRoom)

    fun onItemLongClick(room: ChatRoom)

    fun onDeleteButtonClick(room: ChatRoom)

    fun onProfileIconClick(userId: Long)

    fun startCall(context: Context, userId: Long)

    fun onMatchCallButtonClick()
}
