/*
 * Stores chat data (users, messages, rooms, drafts, conference calls and ban words) in Realm
 * behind the DataStore interface. Each operation opens its own Realm from the shared configuration
 * and closes it through use, so no instance is kept between calls. The one exception is
 * observeMessages, whose Realm stays open until the subscription is cancelled. Reads go through
 * queryFirst and queryList, which copy results out of Realm. Writes run inside executeTransaction,
 * so each method's changes commit together or not at all.
 */
package jp.bralevio.android.core.storage

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmConfiguration
import io.realm.RealmModel
import io.realm.RealmQuery
import io.realm.RealmResults
import io.realm.Sort
import jp.bralevio.android.core.model.realm.BanWord
import jp.bralevio.android.core.model.realm.ChatRoom
import jp.bralevio.android.core.model.realm.ChatRoomDraft
import jp.bralevio.android.core.model.realm.ConferenceCall
import jp.bralevio.android.core.model.realm.Message
import jp.bralevio.android.core.model.realm.User

class RealmChatRepository(
    private val config: RealmConfiguration
) : DataStore<RealmModel>() {

    /**
     * Copies the first match with copyFromRealm before use closes the Realm, because managed
     * objects become invalid once their instance closes. Returns null when nothing matches.
     */
    private fun <E : RealmModel> queryFirst(block: (Realm) -> RealmQuery<E>): E? =
        Realm.getInstance(config)
            .use { realm ->
                block(realm).findFirst()?.let { realm.copyFromRealm(it) }
            }

    /**
     * Returns detached copies of every match, or an empty list when nothing matches.
     */
    private fun <E : RealmModel> queryList(block: (Realm) -> RealmQuery<E>): List<E> =
        Realm.getInstance(config)
            .use { realm ->
                realm.copyFromRealm(block(realm).findAll())
            }

    override fun deleteAll() {
        Realm.getInstance(config)
            .use { realm ->
                realm.executeTransaction {
                    // BanWord is not in this list, so deleteAll keeps the ban words.
                    listOf(
                        User::class.java,
                        Message::class.java,
                        ChatRoom::class.java,
                        ChatRoomDraft::class.java,
                        ConferenceCall::class.java
                    ).forEach { clazz ->
                        it.delete(clazz)
                    }
                }
            }
    }

    override fun <E : RealmModel> insertOrUpdateAll(objects: List<E>) {
        Realm.getInstance(config)
            .use { realm ->
                realm.executeTransaction {
                    // Rows are matched by primary key, so existing objects are overwritten and new
                    // ones are added.
                    it.insertOrUpdate(objects)
                }
            }
    }

    override fun deactivateConferenceCall(id: Long) {
        Realm.getInstance(config)
            .use { realm ->
                realm.executeTransaction {
                    // Writes a detached copy back with active set to false. If no call has this
                    // id, nothing changes.
                    it.where(ConferenceCall::class.java)
                        .equalTo("id", id)
                        .findFirst()
                        ?.let { latestConferenceCall ->
                            it.copyFromRealm(latestConferenceCall)
                                .apply { active = false }
                                .run(it::insertOrUpdate)
                        }
                }
            }
    }

    override fun deleteChatRoom(id: Long) {
        Realm.getInstance(config)
            .use { realm ->
                realm.executeTransaction {
                    // Messages belong to a room through roomId, while the draft shares the room's
                    // own id, so one transaction removes all three kinds of row.
                    it.where(Message::class.java).equalTo("roomId", id).findAll().deleteAllFromRealm()
                    it.where(ChatRoom::class.java).equalTo("id", id).findAll().deleteAllFromRealm()
                    it.where(ChatRoomDraft::class.java).equalTo("id", id).findAll().deleteAllFromRealm()
                }
            }
    }

    override fun deleteMessage(id: Long) {
        Realm.getInstance(config)
            .use { realm ->
                realm.executeTransaction {
                    it.where(Message::class.java).equalTo("id", id).findAll().deleteAllFromRealm()
                }
            }
    }

    /**
     * The first value counts every message in the room, and the second counts only those from
     * userId. For example, a room with 10 messages, 3 of them from the user, gives (10, 3).
     */
    override fun getMessageCounts(roomId: Long, userId: Long): Pair<Long, Long> =
        Realm.getInstance(config)
            .use { realm ->
                realm.where(Message::class.java).equalTo("roomId", roomId).count() to
                    realm.where(Message::class.java).equalTo("roomId", roomId).equalTo("userId", userId).count()
            }

    override fun observeMessages(roomId: Long): Observable<Unit> =
        Observable.create<Unit> { emitter ->
            val realm = Realm.getInstance(config)
            // The listener emits only Unit, so subscribers must query again to read the changed
            // messages.
            val listener = RealmChangeListener<RealmResults<Message>> { emitter.onNext(Unit) }
            // findAllAsync needs a looper thread, which is why the subscription is made on the
            // main thread. Its first callback is the initial load, not a change, and skip(1) drops
            // it.
            val results = realm.where(Message::class.java).equalTo("roomId", roomId).findAllAsync()
                .apply { addChangeListener(listener) }
            // Removes the listener and closes the Realm on cancel. unsubscribeOn keeps this on the
            // main thread, because Realm instances are confined to the thread that opened them.
            emitter.setCancellable {
                results.removeChangeListener(listener)
                realm.close()
            }
        }.unsubscribeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).skip(1)

    override fun findChatRoomById(id: Long): ChatRoom? =
        queryFirst { realm ->
            realm.where(ChatRoom::class.java).equalTo("id", id)
        }

    override fun findChatRoomByOpponentUserId(opponentUserId: Long): ChatRoom? =
        queryFirst { realm ->
            realm.where(ChatRoom::class.java).equalTo("opponentUserId", opponentUserId)
        }

    override fun findChatRoomDraftById(id: Long): ChatRoomDraft? =
        queryFirst { realm ->
            realm.where(ChatRoomDraft::class.java).equalTo("id", id)
        }

    override fun findChatRoomsByOpponentUserId(opponentUserId: Long): List<ChatRoom> =
        queryList { realm ->
            realm.where(ChatRoom::class.java).run {
                // Matching rooms come back with the most recently updated room first.
                equalTo("opponentUserId", opponentUserId)
            }.sort("updatedAt", Sort.DESCENDING)
        }

    /**
     * Returns at most limit messages, newest first.
     */
    override fun findRecentMessages(roomId: Long, limit: Long): List<Message> =
        queryList { realm ->
            realm.where(Message::class.java).equalTo("roomId", roomId)
                .sort("createdAt", Sort.DESCENDING)
                .limit(limit)
        }

    override fun findMessageById(id: Long): Message? =
        queryFirst { realm ->
            realm.where(Message::class.java).equalTo("id", id)
        }

    /**
     * With ascending set to true this returns the oldest message that is both sent and read, and
     * with false it returns the newest. It returns null if there is none.
     */
    override fun findSentReadMessages(roomId: Long, ascending: Boolean): Message? {
        return queryFirst { realm ->
            realm.where(Message::class.java)
                .equalTo("roomId", roomId)
                .equalTo("isSent", true)
                .equalTo("isRead", true)
                .sort("createdAt", if (ascending) Sort.ASCENDING else Sort.DESCENDING)
        }
    }

    override fun findUserById(id: Long): User? =
        queryFirst { realm ->
            realm.where(User::class.java).equalTo("id", id)
        }

    /**
     * This is true only when the room has a message whose userId differs from the given userId.
     */
    override fun hasMessageFromUser(roomId: Long, userId: Long): Boolean =
        Realm.getInstance(config)
            .use { realm ->
                realm.where(Message::class.java).apply {
                    equalTo("roomId", roomId)
                    notEqualTo("userId", userId)
                }.count() > 0L
            }

    /**
     * Loads every ban word and checks whether the word appears inside the input. Ban words with a
     * null value are skipped. For example, the ban word "abc" matches the input "xabcx".
     */
    override fun containsBanWord(word: String): Boolean =
        queryList { it.where(BanWord::class.java) }
            .any { banWord -> banWord.word?.let { word.contains(it) } ?: false }

    override fun replaceBanWords(replacements: List<BanWord>) {
        Realm.getInstance(config)
            .use { realm ->
                realm.executeTransaction {
                    // Deleting and inserting in one transaction means readers see either the old
                    // set or the new set, never a mix.
                    it.delete(BanWord::class.java)
                    it.insert(replacements)
                }
            }
    }

    override fun updateMessage(id: Long, update: (Message) -> Message) {
        Realm.getInstance(config)
            .use { realm ->
                realm.executeTransaction {
                    // The !! throws when no message has this id. The exception makes
                    // executeTransaction roll back, so nothing is deleted.
                    val managed = it.where(Message::class.java).equalTo("id", id).findFirst()!!
                    val message = it.copyFromRealm(managed)
                    // The stored message is removed and the updated copy is written in its place.
                    managed.deleteFromRealm()
                    // update receives a detached copy. If it changes the id, the result is saved
                    // under the new id and the old row is already gone.
                    it.insertOrUpdate(update(message))
                }
            }
    }

    /**
     * Writes a single object in its own transaction, overwriting any stored object with the same
     * primary key.
     */
    override fun insertOrUpdate(obj: RealmModel) {
        Realm.getInstance(config)
            .use { realm ->
                realm.executeTransaction {
                    it.insertOrUpdate(obj)
                }
            }
    }
}
