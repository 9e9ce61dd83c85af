/*
 * Holds a chat room's last message, member users, update time and unread count, and finds the
 * other participant among the members by opponentUserId.
 */
package jp.bralevio.android.core.model.realm

import io.realm.RealmList
import io.realm.RealmObject

open class ChatRoom : RealmObject() {
    var id: Long = 0

    // 相手のユーザID
    var opponentUserId: Long = 0

    // 最終メッセージ
    var lastMessage: Message? = null

    var members: RealmList<User>

    var updatedAt: Long = 0

    var unreadCount: Int = 0

    init {
        members = RealmList()
    }

    val opponentUser: User?
        get() = members.firstOrNull { it.id == opponentUserId }

    override fun equals(other: Any?): Boolean {
        // A null or non-ChatRoom argument gives a null id, which never equals this Long, so the
        // result is false.
        return id == (other as? ChatRoom)?.id
    }

    override fun hashCode(): Int {
        return id.toInt()
    }
}
