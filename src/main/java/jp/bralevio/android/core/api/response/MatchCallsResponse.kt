/*
 * The caller's match-call requests, waiting, matched or cancelled.
 */
package jp.bralevio.android.core.api.response

import androidx.annotation.Keep
import jp.bralevio.android.core.model.MatchCall

@Keep
class MatchCallsResponse(
    val matchCalls: List<MatchCall> = emptyList()
)
