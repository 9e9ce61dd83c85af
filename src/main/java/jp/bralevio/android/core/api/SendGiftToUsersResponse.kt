/*
 * Response holding gift transactions; the list defaults to null rather than empty, so callers must
 * check it.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep
import jp.bralevio.android.core.model.GiftTransaction

@Keep
data class SendGiftToUsersResponse(
  val giftTransactions: List<GiftTransaction>? = null
)
