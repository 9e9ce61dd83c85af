/*
 * Describes one coin purchase tier; every field is nullable and defaults to null.
 */
package jp.bralevio.android.core.model

import androidx.annotation.Keep

@Keep
data class CoinRate(
  val id: Int? = null,
  val moneyAmount: Int? = null,
  val coinAmount: Int? = null,
  val bonus: Int? = null,
  val createdAt: Long? = null,
  val updatedAt: Long? = null,
  val productIdAndroid: String? = null

)
