/*
 * ID card check status, nested as data and then attributes, where each level is nullable, so reads
 * need null checks.
 */
package jp.bralevio.idcardcheck.api.response

import androidx.annotation.Keep

@Keep
class IdCardCheckStatusResponse(
  val data: Data?,
) {
  @Keep
  class Data(
    val id: String?,
    val type: String?,
    val attributes: Attributes?,
  )

  /**
   * Only dataValid is non-nullable here.
   */
  @Keep
  class Attributes(
    val cardType: String?,
    val externalId: String?,
    val status: String?,
    val birthDate: String?,
    val appId: Int?,
    val uuid: String?,
    val dataValid: Boolean,
    val cardImage: String?,
    val postbackAt: Long?,
  )
}
