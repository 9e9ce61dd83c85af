/*
 * Reads a phone verification check response that may carry a phone-specific request, a global
 * request, both or neither. Both derived properties prefer the phone request and fall back to the
 * global one, and status strings are mapped onto an enum.
 */
package jp.bralevio.features.network.response

import androidx.annotation.Keep

@Keep
class PhoneNumberCheckRequestsResponse(
    private val phoneVerificationRequest: Request?,
    private val globalRequest: Request?
) {
    @Keep
    class Request(
        val id: Long,
        val status: String,
        val uuid: String,
        val verificationMode: String,
        val required: Boolean,
        val createdAt: Long,
        val updatedAt: Long
    )

    val required: Boolean
        get() {
            // The phone request's flag wins whenever that request is present, even when false:
            // phone required=false with global required=true yields false.
            phoneVerificationRequest?.let {
                return it.required
            }

            globalRequest?.let {
                return it.required
            }

            return false
        }

    val status: Status
        get() {
            val rawValue = phoneVerificationRequest?.status ?: globalRequest?.status
            return Status.fromValue(rawValue)
        }

    enum class Status(val value: String?) {
        SUCCESS("success"),
        PENDING("pending"),
        NONE(null);

        companion object {
            // Unknown or missing values map to NONE
            fun fromValue(value: String?): Status {
                // A null status matches NONE inside the loop because NONE's value is null, and a
                // string such as "failed" matches no entry and reaches the final return.
                for (it in Status.entries) {
                    if (it.value == value) {
                        return it
                    }
                }
                return NONE
            }
        }
    }
}
