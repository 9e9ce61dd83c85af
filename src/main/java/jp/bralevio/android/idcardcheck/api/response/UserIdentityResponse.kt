/*
 * Models a user identity reply: a top-level status plus nullable data wrapping nullable attributes
 * such as birth date, contact details, device and the verification, pull and ban timestamps.
 */
package jp.bralevio.android.idcardcheck.api.response

import androidx.annotation.Keep

@Keep
class UserIdentityResponse(
    val data: Data?,
    val status: String?,
    maximum_formats: String?,
    minimum_formats: String?
) {
    @Keep
    class Data(
        val id: String?,
        val type: String?,
        val attributes: Attributes?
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
        val bannedAt: Long?
    )
}
