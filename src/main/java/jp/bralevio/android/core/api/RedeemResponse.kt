/*
 * Describes a redemption, holding separate status and result fields of the same type; every field
 * is optional and null by default.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep
import jp.bralevio.android.core.model.RedemptionStatus

@Keep
class RedeemResponse(
    val id: Long? = null,
    val status: RedemptionStatus? = null,
    val result: RedemptionStatus? = null,
    val userId: Long? = null,
    val createdAt: Long? = null
)
