/*
 * Carries the optional message returned after the daily reward is claimed.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep

@Keep
data class ClaimDailyRewardResponse(
    val message: String? = null
)
