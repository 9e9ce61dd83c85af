/*
 * Response to sending a message: its id, which defaults to zero, and an optional conference call.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep
import jp.bralevio.android.core.model.realm.ConferenceCall

@Keep
class SendMessageResponse(
  val id: Long = 0,
  val conferenceCall: ConferenceCall? = null,
)
