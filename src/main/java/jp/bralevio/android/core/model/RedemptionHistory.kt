/*
 * One redemption attempt: its status, the Redemption redeemed, an optional claim code and two Long
 * timestamps, all defaulting to null.
 */
package jp.bralevio.android.core.model

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 0)
data class RedemptionHistory(
    val id: Long? = null,
    val status: RedemptionStatus? = null,
    val createdAt: Long? = null,
    val updatedAt: Long? = null,
    val redemption: Redemption? = null,
    val claimCode: String? = null
)
