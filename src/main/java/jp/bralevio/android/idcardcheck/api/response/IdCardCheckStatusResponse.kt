/*
 * Models an ID card check status reply. Data, attributes and every attribute except dataValid may
 * be null, so readers must handle each being missing.
 */
package jp.bralevio.android.idcardcheck.api.response

import androidx.annotation.Keep

/**
 * id card check status response model
 */
@Keep
class IdCardCheckStatusResponse(val data: Data?) {
    @Keep
    class Data(
        val id: String?,
        val type: String?,
        val attributes: Attributes?
    )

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
        val postbackAt: Long?
    )
}
