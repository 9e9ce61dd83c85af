/*
 * Phone number check status, nested as data and then attributes, where each level is nullable.
 */
package jp.bralevio.idcardcheck.api.response

import androidx.annotation.Keep

@Keep
class PhoneNumberCheckStatusResponse(
  val data: Data?,
) {
  @Keep
  class Data(
    val id: String?,
    val type: String?,
    val attributes: Attributes?,
  )

  /**
   * Only expiredAt is non-nullable here.
   */
  @Keep
  class Attributes(
    val status: String?,
    val mobileNumber: String?,
    val appId: Int?,
    val uuid: String?,
    val expiredAt: Long,
  )
}
