/*
 * Pairs an optional match call with an optional conference call and reports whether the two
 * together count as a match.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep
import jp.bralevio.android.core.model.MatchCall
import jp.bralevio.android.core.model.realm.ConferenceCall

@Keep
class MatchCallResponse(val matchCall: MatchCall? = null, val conferenceCall: ConferenceCall? = null) {

    /**
     * Requires the status to equal "matched" exactly and a conference call to be present; a null
     * matchCall gives false.
     */
    fun isMatched() = (matchCall?.status == "matched") && (conferenceCall != null)
}
