/*
 * Records whether a call is active, its server, its call type and how many users are in the
 * conference.
 */
package jp.bralevio.android.core.model.realm

import io.realm.RealmList
import io.realm.RealmObject

open class ConferenceCall: RealmObject() {
    var id: Long = 0

    var active: Boolean = false

    var server: String? = null

    var callType: String? = null

    var conferenceCallUsersCount: Int = 0

    /** The users in the call, its host first. */
    var conferenceCallUsers: RealmList<User> = RealmList()

    var agoraToken: String? = null

    var agoraChannel: String? = null

    var category: String? = null

    /** The post the group call was opened with. */
    var postId: Long? = null

    /** A locked call takes no one new. */
    var locked: Boolean = false

    /** A full call has no room for anyone new. */
    var isFull: Boolean = false

    /** How long an ended call lasted, in seconds. */
    var duration: Long = 0

    val participantCount: Int
        get() = conferenceCallUsersCount

    val isVideo: Boolean
        get() = callType == "vdo"

}
