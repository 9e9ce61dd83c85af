package jp.bralevio.android.core.model

import jp.bralevio.android.core.model.realm.ConferenceCall
import jp.bralevio.android.core.model.realm.User

class Post() {

    /** A post to send: its [topic] as the text, its [type] and, for a call post, the [call] it opens. */
    /** A text post to send. */
    constructor(body: String) : this() {
        text = body
    }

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

    /** Posts of this model carry no images; the like's analytics count them. */
    val imageCount: Int get() = 0

    /** A copy of this post with [videos] in place of its own. */
    fun copy(videos: List<Video> = this.videos): Post = Post().also {
        it.id = id; it.text = text; it.createdAt = createdAt; it.inReplyTo = inReplyTo
        it.inReplyToPost = inReplyToPost; it.conversationId = conversationId; it.user = user
        it.isFailToSend = isFailToSend; it.postType = postType; it.liked = liked; it.likesCount = likesCount
        it.inReplyToPostCount = inReplyToPostCount; it.reportedCount = reportedCount; it.videos = videos
        it.sharedUrl = sharedUrl; it.conferenceCall = conferenceCall
    }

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
