/*
 * Reads an ID card check response with one optional global request. Every accessor treats a
 * missing request as not required, as an invalid card type and as NONE status.
 */
package jp.bralevio.idcardcheck.api.response

import androidx.annotation.Keep

@Keep
class IdCardCheckRequestResponse(private val globalRequest: IdCardCheckRequest? = null) {
    val status: CheckStatus
        get() = CheckStatus.fromValue(globalRequest?.status)

    fun isRequired(): Boolean = globalRequest?.required ?: false

    /**
     * This returns false when the request or its info is absent, not only when cardTypeValid is
     * false.
     */
    fun isCardTypeValid(): Boolean = globalRequest?.info?.cardTypeValid ?: false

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
            // Unknown or missing values map to NONE
            fun fromValue(value: String?): CheckStatus {
                // Strings are compared exactly, so "Success" with a capital letter falls through
                // to NONE, while a null status matches NONE within the loop.
                for (it in entries) {
                    if (it.value == value) {
                        return it
                    }
                }
                return NONE
            }
        }
    }
}
