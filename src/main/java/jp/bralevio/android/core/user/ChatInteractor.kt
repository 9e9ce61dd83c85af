package jp.bralevio.android.core.user

import app.util.date.DateHelper
import interactor.UserInteractor
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.realm.RealmObject
import java.io.File
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.api.error.AppError
import jp.bralevio.android.core.event.NewChatRoomEvent
import jp.bralevio.android.core.event.eventsOf
import jp.bralevio.android.core.api.response.GetChatRoomResponse
import jp.bralevio.android.core.api.response.GetChatRoomsResponse
import jp.bralevio.android.core.api.response.GetMessagesResponse
import jp.bralevio.android.core.api.response.SendMessageResponse
import jp.bralevio.android.core.model.realm.ChatRoom
import jp.bralevio.android.core.model.realm.Message
import jp.bralevio.android.core.storage.DataStore
import jp.bralevio.android.core.storage.FileStore
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import org.koin.core.context.GlobalContext

/**
 * Chat rooms and messages of the signed-in user: fetched from AppApi and kept in the Realm
 * DataStore, so the chat screens can read them locally.
 */
class ChatInteractor(
    private val api: AppApi,
    private val dataStore: DataStore<RealmObject>,
    private val corePreferences: CorePreferences,
    private val fileStore: FileStore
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
     * Creates the room with the user [userId] (the server answers with the room that exists, if
     * any), then loads and saves it; [matchingId] names the matching that the room comes from.
     */
    fun createChatRoom(userId: Long, matchingId: Long? = null): Single<ChatRoom> =
        api.createChatRoom(userId, matchingId, if (matchingId != null) true else null)
            .flatMap { fetchChatRoom(it.roomId) }

    fun fetchChatRoom(roomId: Long): Single<ChatRoom> =
        api.getChatRoom(roomId)
            .map { response ->
                val room = response.chat!!
                saveChatRooms(listOf(room), corePreferences.currentUserId)
                room
            }

    /**
     * Loads the room only to learn whether it still exists; a NotFound error deletes it here.
     */
    fun checkIfChatRoomExists(roomId: Long): Single<GetChatRoomResponse> =
        api.getChatRoom(roomId)
            .doOnError { error ->
                if (AppError.errorResponse(error)?.errorCode == AppError.Type.NotFound.value) {
                    dataStore.deleteChatRoom(roomId)
                }
            }

    /**
     * Messages of the room after [sinceId] and before [untilId], saved as sent and read.
     */
    fun getMessages(roomId: Long, sinceId: Long?, untilId: Long?): Single<GetMessagesResponse> =
        api.getMessages(roomId, sinceId, untilId)
            .doOnSuccess { response ->
                response.messages.forEach {
                    it.roomId = roomId
                    it.isSent = true
                    it.isRead = true
                }
                dataStore.insertOrUpdateAll(response.messages)
            }

    /**
     * The messages newer than [messageId] (all, when null).
     */
    fun syncMessages(roomId: Long, messageId: Long?): Completable =
        getMessages(roomId, messageId, null).ignoreElement()

    /**
     * Images and calls are open once the opponent has written in the room.
     */
    fun canSend(roomId: Long): Boolean =
        dataStore.hasMessageFromUser(roomId, corePreferences.currentUserId)

    companion object {
        private var lastTempId = 0L
    }

    private fun nextTempId(): Long = synchronized(ChatInteractor) {
        lastTempId = minOf(lastTempId - 1, -(DateHelper.currentTimeMillis() / 100))
        lastTempId
    }

    /**
     * Saves the message at once under a negative id, so it shows while it is sent; the answer's id
     * replaces that id and marks it sent, a failure marks it so that it can be sent again. [url]
     * is the image file's path; a sent image is kept in the FileStore under its message id. The messages after [oldMessage], the last one already sent, are
     * then loaded so that replies that came meanwhile stand in order.
     */
    fun sendMessage(type: String, text: String?, url: String?, roomId: Long, oldMessage: Message?, callType: String? = null): Single<SendMessageResponse> {
        val pending = Message().apply {
            id = nextTempId()
            userId = corePreferences.currentUserId
            this.roomId = roomId
            messageType = type
            createdAt = DateHelper.currentTimeMillis() / 1000
            this.text = text
        }
        dataStore.insertOrUpdate(pending)
        val image = url?.let { File(it).asRequestBody("image/jpeg".toMediaTypeOrNull()) }
        return api.sendMessage(roomId, type, text ?: "", image, callType)
            .doOnSuccess { response ->
                dataStore.updateMessage(pending.id) {
                    it.apply {
                        id = response.id
                        isSent = true
                        isRead = true
                        conferenceCall = response.conferenceCall
                    }
                }
                if (type == Message.MESSAGE_TYPE_IMAGE && url != null) {
                    File(url).copyTo(fileStore.pictureFile(roomId, response.id), overwrite = true)
                }
            }
            .doOnError { dataStore.updateMessage(pending.id) { it.apply { isError = true } } }
            .flatMap { response -> syncMessages(roomId, oldMessage?.id).onErrorComplete().toSingleDefault(response) }
    }

    /**
     * Blocks the user on the server, then removes the chat room with them, when there is one.
     */
    fun blockUser(userId: Long): Completable =
        api.blockUser(userId)
            .andThen(Completable.defer {
                dataStore.findChatRoomByOpponentUserId(userId)?.let { removeChatRoom(it.id) } ?: Completable.complete()
            })

    /** The chat room with [userId] is removed, when there is one (after a block). */
    fun removeChatRoomWith(userId: Long): Completable = Completable.defer {
        dataStore.findChatRoomByOpponentUserId(userId)?.let { removeChatRoom(it.id) } ?: Completable.complete()
    }

    /** The signed-in user's interactor, for the view models that reach it through this one. */
    val userInteractor: UserInteractor get() = GlobalContext.get().get()

    /**
     * One room from the server, saved here for the signed-in user.
     */
    fun getChatRoom(roomId: Long): Single<GetChatRoomResponse> =
        api.getChatRoom(roomId)
            .doOnSuccess { response -> response.chat?.let { saveChatRooms(listOf(it), corePreferences.currentUserId) } }

    /** The view-model generation reaches the rooms' server calls through this name. */
    val chatRepository: ChatInteractor get() = this

    /** One page of all rooms, as the server gives it; [saveChatRooms] keeps them. */
    fun fetchChatRooms(page: Int): Single<GetChatRoomsResponse> = api.getAllChatRooms(page)

    /** Deletes the room on the server only; [deleteAllMessagesInChatRoom] then clears it here. */
    fun deleteChatRoom(roomId: Long): Completable = api.removeChatRoom(roomId)

    /** The room's messages, the room and its draft are removed here. */
    fun deleteAllMessagesInChatRoom(roomId: Long) = dataStore.deleteChatRoom(roomId)

    /** Saves [rooms] for the signed-in user. */
    fun saveChatRooms(rooms: List<ChatRoom>) = saveChatRooms(rooms, corePreferences.currentUserId)

    /** Images and calls: open once the opponent has written in the room ([canSend]). */
    fun canSendSpecialMessage(roomId: Long): Boolean = canSend(roomId)

    /** [getMessages] under the chat screen's name. */
    fun fetchMessages(roomId: Long, sinceId: Long?, untilId: Long?): Single<GetMessagesResponse> = getMessages(roomId, sinceId, untilId)

    /**
     * [sendMessage] with the message type as the chat screen gives it; a call message carries its
     * call type ("vdo" or "voice"), and a gift is sent by its name, as the server's form has no gift.
     */
    fun sendMessage(type: Message.Type, text: String?, isVideo: Boolean, url: String?, roomId: Long, oldMessage: Message?, giftId: Long?): Single<SendMessageResponse> =
        sendMessage(type.value, text, url, roomId, oldMessage, (if (isVideo) "vdo" else "voice").takeIf { type == Message.Type.CALL })

    /** Fires when a new chat room arrives (MainActivity's NewChatRoomEvent), so the room list reloads. */
    val reloadChatEvent: Observable<Unit> = eventsOf(NewChatRoomEvent::class.java).map { }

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
