/*
 * Holds a nullable claimed flag and a nullable reward list, so absent fields stay null.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep
import jp.bralevio.android.core.model.Reward

@Keep
data class DailyRewardResponse(
    val claimed: Boolean? = null,
    val dailyRewards: List<Reward>? = null
)
