/*
 * Records whether a call is active, its server, its call type and how many users are in the
 * conference.
 */
package jp.bralevio.android.core.data.realm

import jp.bralevio.android.core.data.extension.RealmObject

open class ConferenceInfo: RealmObject() {
    var id: Long = 0

    var active: Boolean = false

    var server: String? = null

    var callType: String? = null

    var conferenceCallUsersCount: Int = 0

}
