/*
 * Wraps one ConferenceCall, which stays null when the payload lacks it.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep
import jp.bralevio.android.core.model.realm.ConferenceCall

@Keep
class ConferenceCallResponse(
    val conferenceCall: ConferenceCall? = null
)
