/*
 * Request body carrying only an auuid, with data-class equality and copy.
 */
package jp.bralevio.idcardcheck.api.request

import androidx.annotation.Keep

@Keep
data class UpdateUserIdentityRequest(
  val auuid: String,
)
