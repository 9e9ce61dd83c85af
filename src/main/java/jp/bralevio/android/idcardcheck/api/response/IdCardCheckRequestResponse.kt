/*
 * Wraps an optional ID-card check request and derives its status, required flag and card-type
 * validity from it. Each derived value reads as NONE or false when the request or its info is
 * absent.
 */
package jp.bralevio.android.idcardcheck.api.response

import androidx.annotation.Keep

@Keep
class IdCardCheckRequestResponse(private val globalRequest: IdCardCheckRequest? = null) {
    @Keep
    class IdCardCheckRequest(
        val id: Long,
        val status: String,
        val uuid: String,
        val verificationMode: String,
        val required: Boolean,
        val createdAt: Long,
        val updatedAt: Long,
        val info: Info?
    )

    @Keep
    class Info(
        val cardTypeValid: Boolean,
        private val dateOfBirthValid: Boolean
    )

    enum class CheckStatus(val value: String?) {
        PENDING("pending"),
        CHECKING("checking"),
        SUCCESS("success"),
        FAILED("failed"),
        ERROR("error"),
        ALREADY_CHECKING("already_checking"),
        ALREADY_SUCCESS("already_success"),
        NONE(null);

        companion object {
            /**
             * Matches on the wire string. An unknown string and null both map to NONE, since
             * NONE's own value is null; for example, "canceled" gives NONE.
             */
            fun fromValue(value: String?): CheckStatus {
                return CheckStatus.values().firstOrNull() { it.value == value } ?: NONE
            }
        }
    }

    val status: CheckStatus
        get() = CheckStatus.fromValue(globalRequest?.status)

    val isRequired: Boolean
        get() = globalRequest?.required == true

    val isCardTypeValid: Boolean
        get() = globalRequest?.info?.cardTypeValid == true
}
