/*
 * Wraps AppApi chat calls and copies their results into RealmStore, so rooms and messages can be
 * read from local storage. Each public method returns the d.a.j built by api with handlers
 * attached. Response handlers save rooms through saveChatRooms and preSaveChatRoomLogic, or save
 * messages directly. Error handlers delete or flag local rows. sendMessage stores a pending
 * message under a temporary id, swaps it for the server id when the reply arrives, then fetches
 * messages before passing the reply on.
 */
package jp.bralevio.android.core.api.resource

import android.content.Context

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

import io.realm.RealmModel

import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit

import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.api.error.AppError
import jp.bralevio.android.core.api.response.BaseResponse
import jp.bralevio.android.core.api.response.CreateChatRoomResponse
import jp.bralevio.android.core.api.response.GetChatRoomResponse
import jp.bralevio.android.core.api.response.GetChatRoomsResponse
import jp.bralevio.android.core.api.response.GetMessagesResponse
import jp.bralevio.android.core.api.response.SendMessageResponse
import jp.bralevio.android.core.store.RealmStore
import jp.bralevio.android.core.model.realm.ChatRoom
import jp.bralevio.android.core.model.realm.ChatRoomDraft
import jp.bralevio.android.core.model.realm.Message
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.utils.CurrentUserHelper
import jp.bralevio.android.core.utils.UploadImageHelper
import io.reactivex.schedulers.Schedulers
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull

class ChatApi(
        private val lazyApi: Lazy<AppApi>,
        private val dataStore: RealmStore<RealmModel>,
        private val corePreferences: CorePreferences
) {

    /**
     * Resolved on first use, so building ChatApi does not force lazyApi.value.
     */
    private val api: AppApi by lazy { lazyApi.value }

    companion object {
        private var lastTempId = 0L
    }

    private fun nextTempId(): Long = synchronized(ChatApi) {
        lastTempId = minOf(lastTempId - 1, -(Date().time / 100))
        lastTempId
    }

    /**
     * Removes every local trace of a room. Message rows match on roomId, while ChatRoom and
     * ChatRoomDraft match on id, so a draft is keyed by its room's id.
     */
    private fun deleteLocalChatRoom(context: Context, roomId: Long) {
        UploadImageHelper.deleteAll(context, roomId)
        dataStore.delete(Message::class.java, mapOf("roomId" to roomId))
        dataStore.delete(ChatRoom::class.java, mapOf("id" to roomId))
        dataStore.delete(ChatRoomDraft::class.java, mapOf("id" to roomId))
    }

    /**
     * Prepares a server room for saving. When a local copy of lastMessage exists, its text, read
     * state and call active flag replace the server values.
     */
    private fun preSaveChatRoomLogic(room: ChatRoom, user: User) {
        // After the current user is removed, the first remaining member is the opponent. If no
        // member is left, opponentUserId stays as received.
        room.members.remove(user)

        room.members.firstOrNull()?.let {
            room.opponentUserId = it.id
        }

        room.lastMessage?.let {
            dataStore.findFirst(Message::class.java, mapOf("id" to it.id))?.let { localMessage ->
                it.text = localMessage.text
                it.isRead = localMessage.isRead
                // If the local copy has no conferenceCall, active becomes false; if the server
                // message has none, nothing is set.
                it.conferenceCall?.active = localMessage.conferenceCall?.active ?: false
            }
            // Set even when no local copy exists, so every saved lastMessage counts as sent and
            // belongs to this room.
            it.sent = true
            it.roomId = room.id
        }
    }

    private fun saveChatRooms(response: GetChatRoomsResponse) {
        response.chatRooms.let {

            // An empty list returns early, so the current-user lookup and its !! never run.
            if (it.isEmpty()) {
                return
            }

            // Throws NullPointerException when no current user is found.
            val user = CurrentUserHelper.getCurrentUser(dataStore, corePreferences)!!

            for (room in it) {
                preSaveChatRoomLogic(room, user)
            }
            dataStore.createOrUpdateAll(it)
        }
    }

    /**
     * Fetches the room only to learn whether it still exists. A NotFound errorCode deletes the
     * room's local data; other errors leave it in place.
     */
    fun checkIfChatRoomStillExist(context: Context, chatRoomId: Long): Single<GetChatRoomResponse> {
        return api.getChatRoom(chatRoomId)
                .doOnError(Consumer<Throwable> { error ->
                    val errorResponse = AppError.errorResponse(error)
                    if (errorResponse?.errorCode == AppError.Type.NotFound.value) {
                        deleteLocalChatRoom(context, chatRoomId)
                    }
                })
    }

    fun createChatRoom(userId: Long): Single<GetChatRoomResponse> {
        return api.createChatRoom(userId)
                .delay(1, TimeUnit.SECONDS)
                .flatMap(Function<CreateChatRoomResponse, Single<GetChatRoomResponse>> {
                    // Uses the new roomId to load and save the full room through getChatRoom.
                    getChatRoom(it.roomId)
                })
    }

    fun getAllChatRooms(page: Int): Single<GetChatRoomsResponse> {
        return api.getAllChatRooms(page)
                .doOnSuccess(Consumer<GetChatRoomsResponse> {
                    saveChatRooms(it)
                })
    }

    fun getChatRoom(roomId: Long): Single<GetChatRoomResponse> {
        return api.getChatRoom(roomId)
                .doOnSuccess(Consumer<GetChatRoomResponse> {
                    // chat!! throws when the reply has no room. The room is prepared against the
                    // current user before createOrUpdate.
                    it.chat!!.let {
                        val user = CurrentUserHelper.getCurrentUser(dataStore, corePreferences)!!
                        preSaveChatRoomLogic(it, user)
                        dataStore.createOrUpdate(it)
                    }
                })
    }

    fun getMessages(roomId: Long, sinceId: Long? = null, untilId: Long? = null): Single<GetMessagesResponse> {
        return api.getMessages(roomId, sinceId, untilId)
                .doOnSuccess(Consumer<GetMessagesResponse> {
                    it.messages.let {
                        if (!it.isEmpty()) {
                            for (message in it) {
                                // Every fetched message is tagged with this roomId and marked sent
                                // and read, including other users' messages. The batch is then
                                // saved in one createOrUpdateAll.
                                message.roomId = roomId
                                message.sent = true
                                message.isRead = true
                            }
                            dataStore.createOrUpdateAll(it)
                        }
                    }
                })
    }

    /**
     * Same saving path as getAllChatRooms, but rooms are selected by the since value instead of a
     * page number.
     */
    fun refreshChatRooms(since: Long): Single<GetChatRoomsResponse> {
        return api.refreshChatRooms(since)
                .doOnSuccess(Consumer<GetChatRoomsResponse> {
                    saveChatRooms(it)
                })
    }

    fun removeChatRoom(context: Context,
                       roomId: Long): Single<BaseResponse> {
        return api.removeChatRoom(roomId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(Consumer<BaseResponse> { _ ->
                    deleteLocalChatRoom(context, roomId)
                })
    }

    fun sendMessage(context: Context,
                    type: String,
                    text: String?,
                    imageUri: String?,
                    roomId: Long,
                    lastMessage: Message?): Single<SendMessageResponse> {
        // Negative temporary id keeps the pending message apart from server ids until it is sent
        val tempId = nextTempId()
        val pendingMessage = Message().apply {
            id = tempId
            // Throws when no current user is stored.
            userId = CurrentUserHelper.getCurrentUser(dataStore, corePreferences)!!.id
            this.roomId = roomId
            messageType = type
            // createdAt is in seconds, so 123,456 ms becomes 123.
            createdAt = Date().time / 1000
            this.text = text
        }

        val imageBody = imageUri?.let {
            // imageUri is used as a file path and sent as an image/jpeg part. A null imageUri
            // sends no image body.
            File(it).asRequestBody("image/jpeg".toMediaTypeOrNull())
        }

        val request = api.sendMessage(roomId, type, pendingMessage.text, imageBody)

        // Saved before returning, so the pending message shows up locally while the request is
        // outstanding.
        dataStore.createOrUpdate(pendingMessage)

        return request
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(Consumer<SendMessageResponse> {
                    // !! throws if the pending row is gone when the reply arrives.
                    val localMessage = dataStore.findFirst(Message::class.java, mapOf("id" to tempId))!!
                    localMessage.id = it.id
                    localMessage.sent = true
                    localMessage.isRead = true
                    it.conferenceCall?.let {
                        localMessage.conferenceCall = it
                    }
                    // Deleting the temp row and writing the copy under the server id happen inside
                    // one transaction.
                    dataStore.beginTransaction()
                    dataStore.delete(Message::class.java, mapOf("id" to tempId))
                    dataStore.createOrUpdate(localMessage)
                    dataStore.commitTransaction()

                    // Only image messages store the file locally under the server id. imageUri!!
                    // relies on the caller passing a uri whenever type is "image".
                    if (type == "image") {
                        UploadImageHelper.saveImage(context, imageUri!!, roomId, it.id)
                    }
                })
                .doOnError(Consumer<Throwable> {
                    // On failure the pending row keeps its temporary id and is flagged error.
                    val localMessage = dataStore.findFirst(Message::class.java, mapOf("id" to tempId))!!
                    localMessage.error = true
                    dataStore.createOrUpdate(localMessage)
                })
                .observeOn(Schedulers.io())
                .delay(300, TimeUnit.MILLISECONDS)
                .flatMap(Function<SendMessageResponse, Single<SendMessageResponse>> { response ->
                    getMessages(roomId, lastMessage?.id).map(Function<GetMessagesResponse, SendMessageResponse> {
                        response
                    })
                })
    }

}
