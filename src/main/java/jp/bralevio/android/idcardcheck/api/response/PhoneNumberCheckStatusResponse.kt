/*
 * Models a phone number check reply. Data, attributes and every attribute field except expiredAt
 * may be null.
 */
package jp.bralevio.android.idcardcheck.api.response

import androidx.annotation.Keep

/**
 * Phone number check status response model
 */
@Keep
class PhoneNumberCheckStatusResponse(
    val data: Data?
) {
    @Keep
    class Data(
        val id: String?,
        val type: String?,
        val attributes: Attributes?
    )

    @Keep
    class Attributes(
        val status: String?,
        val mobileNumber: String?,
        val appId: Int?,
        val uuid: String?,
        val expiredAt: Long
    )
}
