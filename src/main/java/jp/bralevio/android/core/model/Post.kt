package jp.bralevio.android.core.model

import jp.bralevio.android.core.model.realm.ConferenceCall
import jp.bralevio.android.core.model.realm.User

class Post() {

    /** A post to send: its [topic] as the text, its [type] and, for a call post, the [call] it opens. */
    constructor(topic: String?, type: String?, user: User?, call: ConferenceCall?) : this() {
        text = topic
        postType = type
        this.user = user
        conferenceCall = call
    }

    var id: Long = 0

    var text: String? = null

    var createdAt: Long = 0

    var inReplyTo: Long? = null

    var inReplyToPost: Post? = null

    var conversationId: Long? = null

    var user: User? = null

    var isFailToSend: Boolean = false

    var postType: String? = null

    var liked: Boolean = false

    var likesCount: Int = 0

    var inReplyToPostCount: Int = 0

    var reportedCount: Int = 0

    var videos: List<Video> = emptyList()

    var sharedUrl: SharedUrl? = null

    var conferenceCall: ConferenceCall? = null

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
