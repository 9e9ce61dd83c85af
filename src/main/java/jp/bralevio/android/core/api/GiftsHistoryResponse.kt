/*
 * Holds a nullable receiver ID and a nullable list of gift transactions, each left null when
 * missing.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep
import jp.bralevio.android.core.model.GiftTransaction

@Keep
data class GiftsHistoryResponse(
    val receiverId: Long? = null,
    val giftTransactions: List<GiftTransaction>? = null
)
