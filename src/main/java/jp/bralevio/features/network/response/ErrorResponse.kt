/*
 * Error body fields, with errorCode defaulting to 0 and banUntil and retryIn to null.
 */
package jp.bralevio.features.network.response

import androidx.annotation.Keep

@Keep
class ErrorResponse(
  val message: String? = null,
  val errorCode: Int = 0,
  val banUntil: Long? = null,
  val retryIn: Long? = null,
)
