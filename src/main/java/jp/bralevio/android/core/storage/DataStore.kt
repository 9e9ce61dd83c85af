/*
 * Declares the storage contract for chat rooms, drafts, messages, users and ban words, and leaves
 * every lookup, update, delete and write to subclasses. The non-abstract members only forward to
 * the abstract ones under the names the chat screen uses. The two save methods hand their object
 * to insertOrUpdate through an unchecked cast to T.
 */
package jp.bralevio.android.core.storage

import io.reactivex.Observable
import jp.bralevio.android.core.model.realm.BanWord
import jp.bralevio.android.core.model.realm.ChatRoom
import jp.bralevio.android.core.model.realm.ChatRoomDraft
import jp.bralevio.android.core.model.realm.Message
import jp.bralevio.android.core.model.realm.User

/**
 * Because T is declared in, a DataStore<Any> can be used where a DataStore<Message> is expected.
 */
abstract class DataStore<in T> {
    abstract fun containsBanWord(word: String): Boolean

    abstract fun replaceBanWords(replacements: List<BanWord>)

    abstract fun deleteAll()

    abstract fun observeMessages(roomId: Long): Observable<Unit>

    abstract fun findChatRoomById(id: Long): ChatRoom?

    abstract fun findChatRoomByOpponentUserId(opponentUserId: Long): ChatRoom?

    abstract fun findChatRoomDraftById(id: Long): ChatRoomDraft?

    abstract fun findChatRoomsByOpponentUserId(opponentUserId: Long): List<ChatRoom>

    /**
     * Message lookups are keyed by room and a count or order.
     */
    abstract fun findRecentMessages(roomId: Long, limit: Long): List<Message>

    /**
     * The result is nullable, so callers must handle a message that is not found.
     */
    abstract fun findMessageById(id: Long): Message?

    abstract fun findSentReadMessages(roomId: Long, ascending: Boolean): Message?

    abstract fun getMessageCounts(roomId: Long, userId: Long): Pair<Long, Long>

    abstract fun findUserById(id: Long): User?

    abstract fun hasMessageFromUser(roomId: Long, userId: Long): Boolean

    /**
     * The update function maps the current Message to the one to keep. When and how it runs is
     * left to the subclass.
     */
    abstract fun updateMessage(id: Long, update: (Message) -> Message)

    abstract fun deactivateConferenceCall(id: Long)

    abstract fun deleteMessage(id: Long)

    abstract fun deleteChatRoom(id: Long)

    abstract fun insertOrUpdate(obj: T)

    /**
     * E being a subtype of T lets a list of a narrower type be written without converting it.
     */
    abstract fun <E : T> insertOrUpdateAll(objects: List<E>)

    // The chat screen's names for the lookups above.
    /** The newest (or, with [oldest], the oldest) sent and read message of the room. */
    fun findMessage(roomId: Long, oldest: Boolean): Message? = findSentReadMessages(roomId, oldest)

    /**
     * The Int limit is widened to Long unchanged, so a negative or zero value passes straight
     * through to findRecentMessages.
     */
    fun getMessages(roomId: Long, limit: Int): List<Message> = findRecentMessages(roomId, limit.toLong())

    fun getChatRoom(roomId: Long): ChatRoom? = findChatRoomById(roomId)

    /**
     * This returns the same Observable as observeMessages for the room, so it emits when the
     * subclass reports message changes.
     */
    fun observeChatRoom(roomId: Long): Observable<Unit> = observeMessages(roomId)

    fun getChatRoomDraft(roomId: Long): ChatRoomDraft? = findChatRoomDraftById(roomId)

    /**
     * T is erased at runtime, so the cast does not check anything and the draft reaches
     * insertOrUpdate as it is.
     */
    @Suppress("UNCHECKED_CAST")
    fun saveChatRoomDraft(draft: ChatRoomDraft) = insertOrUpdate(draft as T)

    /**
     * This works the same way as saveChatRoomDraft, but for a single message.
     */
    @Suppress("UNCHECKED_CAST")
    fun save(message: Message) = insertOrUpdate(message as T)
}
