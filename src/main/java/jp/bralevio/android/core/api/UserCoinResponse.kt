/*
 * Response carrying a user's coin count, which defaults to zero when not supplied.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep

@Keep
class UserCoinResponse(
  val coins: Int = 0,
)
