package jp.bralevio.android.core.call

import jp.bralevio.android.core.model.realm.ConferenceCall

/** A request to join the group call [conferenceCall], whose host is the user [userId] (the author of its post). */
data class JoinCallForm(val userId: Long, val conferenceCall: ConferenceCall)
