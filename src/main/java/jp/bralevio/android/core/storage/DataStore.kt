package jp.bralevio.android.core.storage

import io.reactivex.Observable
import jp.bralevio.android.core.model.realm.BanWord
import jp.bralevio.android.core.model.realm.ChatRoom
import jp.bralevio.android.core.model.realm.ChatRoomDraft
import jp.bralevio.android.core.model.realm.Message
import jp.bralevio.android.core.model.realm.User

/**
 * Storage contract for chat data; T is contravariant, so a store of a supertype can stand in where
 * a narrower save type is expected.
 */
abstract class DataStore<in T> {
    abstract fun containsBanWord(text: String): Boolean

    abstract fun saveBanWords(banWords: List<BanWord>)

    abstract fun clear()

    /**
     * Emits Unit as a change signal only; callers re-read the room afterwards.
     */
    abstract fun observeRoom(roomId: Long): Observable<Unit>

    abstract fun findRoom(roomId: Long): ChatRoom?

    abstract fun getRoom(roomId: Long): ChatRoom

    abstract fun findDraft(roomId: Long): ChatRoomDraft?

    abstract fun findRoomsOf(userId: Long): List<ChatRoom>

    /**
     * Message lookups are keyed by room and a marker value.
     */
    abstract fun findMessages(roomId: Long, marker: Long): List<Message>

    abstract fun findMessage(messageId: Long): Message?

    abstract fun findLatestMessage(roomId: Long, descending: Boolean): Message?

    abstract fun messageRange(roomId: Long, marker: Long): Pair<Long, Long?>

    abstract fun findUser(userId: Long): User?

    abstract fun isRoomMember(roomId: Long, userId: Long): Boolean

    /**
     * The modifier receives the stored message and returns the version to save in its place.
     */
    abstract fun updateMessage(messageId: Long, modifier: (Message) -> Message)

    abstract fun deleteDraft(roomId: Long)

    abstract fun deleteMessages(roomId: Long)

    abstract fun deleteRoom(roomId: Long)

    abstract fun save(item: T)

    /**
     * Accepts a list of any subtype of T in one call.
     */
    abstract fun <E : T> saveAll(items: List<E>)
}
