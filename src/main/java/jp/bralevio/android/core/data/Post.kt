package jp.bralevio.android.core.data

import jp.bralevio.android.core.data.realm.User

class Post {

    var id: Long = 0

    var text: String? = null

    var createdAt: Long = 0

    var inReplyTo: Long? = null

    var inReplyToPost: Post? = null

    var conversationId: Long? = null

    var user: User? = null

    var isFailToSend: Boolean = false

    /**
     * Two posts are equal when their ids match, whatever their other fields hold.
     */
    override fun equals(other: Any?): Boolean {
        val oid = id
        return other is Post && oid == other.id
    }

    override fun hashCode(): Int {
        // Truncates the id to its low 32 bits; ids that differ only above that share a hash, which
        // equals still tells apart.
        return id.toInt()
    }

}
