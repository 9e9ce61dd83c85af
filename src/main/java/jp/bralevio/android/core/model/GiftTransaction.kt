/*
 * Records one gift sent between two users, with amounts and timestamps; all fields are nullable
 * and default to null.
 */
package jp.bralevio.android.core.model

import io.realm.internal.Keep

@Keep
data class GiftTransaction(
  val id: Long? = null,
  val giftId: Long? = null,
  val receiverId: Long? = null,
  val senderId: Long? = null,
  val giftAmount: Long? = null,
  val coinAmount: Long? = null,
  val createdAt: Long? = null,
  val updatedAt: Long? = null,
  val giftImageUrl: String? = null

)
