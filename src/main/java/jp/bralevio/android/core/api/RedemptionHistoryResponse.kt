/*
 * Carries an optional list of redemption history entries, null by default.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep
import jp.bralevio.android.core.model.RedemptionHistory

@Keep
class RedemptionHistoryResponse(val userRedemptions: List<RedemptionHistory>? = null)
