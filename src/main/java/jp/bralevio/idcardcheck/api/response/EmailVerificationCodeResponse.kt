/*
 * Response holding a single non-null email grant token string.
 */
package jp.bralevio.idcardcheck.api.response

import androidx.annotation.Keep

@Keep
class EmailVerificationCodeResponse(
  val emailGrantToken: String,
)
