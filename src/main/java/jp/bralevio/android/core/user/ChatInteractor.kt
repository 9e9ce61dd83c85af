package jp.bralevio.android.core.user

import io.reactivex.Completable
import io.reactivex.Single
import io.realm.RealmObject
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.api.response.GetChatRoomResponse
import jp.bralevio.android.core.api.response.GetChatRoomsResponse
import jp.bralevio.android.core.model.realm.ChatRoom
import jp.bralevio.android.core.storage.DataStore

/**
 * Chat rooms of the signed-in user: fetched from AppApi and kept in the Realm DataStore, so the
 * chat screens can read them locally.
 */
class ChatInteractor(
    private val api: AppApi,
    private val dataStore: DataStore<RealmObject>,
    private val corePreferences: CorePreferences
) {

    /**
     * The rooms updated since the last room refresh, saved for the user [userId].
     */
    fun getChatRooms(userId: Long): Single<GetChatRoomsResponse> =
        api.refreshChatRooms(corePreferences.lastTimeRoomUpdatedSeconds)
            .doOnSuccess { saveChatRooms(it.chatRooms, userId) }

    /**
     * One page of all rooms; [offset] is the page number, the first page is 0.
     */
    fun getAllChatRooms(offset: Int): Single<GetChatRoomsResponse> =
        api.getAllChatRooms(offset)
            .doOnSuccess { saveChatRooms(it.chatRooms, corePreferences.currentUserId) }

    /**
     * Deletes the room on the server, then its messages and draft here.
     */
    fun removeChatRoom(roomId: Long): Completable =
        api.removeChatRoom(roomId)
            .doOnComplete { dataStore.deleteChatRoom(roomId) }

    /**
     * Blocks the user on the server, then removes the chat room with them, when there is one.
     */
    fun blockUser(userId: Long): Completable =
        api.blockUser(userId)
            .andThen(Completable.defer {
                dataStore.findChatRoomByOpponentUserId(userId)?.let { removeChatRoom(it.id) } ?: Completable.complete()
            })

    /**
     * One room from the server, saved here for the signed-in user.
     */
    fun getChatRoom(roomId: Long): Single<GetChatRoomResponse> =
        api.getChatRoom(roomId)
            .doOnSuccess { response -> response.chat?.let { saveChatRooms(listOf(it), corePreferences.currentUserId) } }

    /**
     * The member that is not the user is the opponent; the last message belongs to the room and
     * has been sent.
     */
    private fun saveChatRooms(rooms: List<ChatRoom>, userId: Long) {
        if (rooms.isEmpty()) return
        for (room in rooms) {
            room.members.removeAll { it.id == userId }
            room.members.firstOrNull()?.let { room.opponentUserId = it.id }
            room.lastMessage?.let {
                it.roomId = room.id
                it.isSent = true
            }
        }
        dataStore.insertOrUpdateAll(rooms)
    }
}
