package jp.bralevio.android.core.chat.roomlist

import io.reactivex.disposables.Disposable
import jp.bralevio.android.core.base.BaseListView
import jp.bralevio.android.core.model.realm.ChatRoom

/**
 * View side of the chat-room list (the Talk tab), driven by ChatRoomListPresenter.
 */
interface ChatRoomView : BaseListView {

    /**
     * Asks for what the list needs before the presenter is told the view is ready.
     */
    fun showEmptyState()

    /**
     * Replaces the list with the first page of rooms.
     */
    fun showChatRooms(newRooms: List<ChatRoom>)

    /**
     * Appends a later page of rooms.
     */
    fun showSearchResults(newRooms: List<ChatRoom>)

    fun removeChatRoom(room: ChatRoom)

    /**
     * Shows the message of the given string resource in a dialog.
     */
    fun showUnreadCount(count: Int)

    /**
     * A load is over: the refresh indicator stops.
     */
    fun hideLoading() = stopRefreshing()

    /**
     * The first page has been loaded again; nothing more to do by default.
     */
    fun onRoomsRefreshed() {}

    /**
     * Ties a request to the screen so that it is disposed with it.
     */
    fun registerDisposable(disposable: Disposable) = addDisposable(disposable)
}
