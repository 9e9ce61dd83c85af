/*
 * User identity response with nested data and attributes plus a top-level status.
 */
package jp.bralevio.idcardcheck.api.response

import androidx.annotation.Keep

/**
 * code and message are plain constructor parameters, not properties, so they cannot be read after
 * construction.
 */
@Keep
class UserIdentityResponse(
  val data: Data?,
  val status: String?,
  code: String?,
  message: String?,
) {
  @Keep
  class Data(
    val id: String?,
    val type: String?,
    val attributes: Attributes?,
  )

  @Keep
  class Attributes(
    val auuid: String?,
    val birthDate: String?,
    val email: String?,
    val mobileNumber: String?,
    val idType: String?,
    val device: String?,
    val lastVerifiedAt: Long?,
    val lastPulledAt: Long?,
    val bannedAt: Long?,
  )
}
