/*
 * Wraps two optional requests and exposes a single required flag and status from them. In both,
 * phoneVerificationRequest takes priority over globalRequest.
 */
package jp.bralevio.android.features.network.response

import androidx.annotation.Keep

@Keep
class PhoneNumberCheckRequestsResponse(
    private val phoneVerificationRequest: Request?,
    private val globalRequest: Request?
) {
    val required: Boolean
        get() {
            // Falls back to globalRequest only when phoneVerificationRequest is null, and gives
            // false when both are null.
            val request = phoneVerificationRequest ?: globalRequest
            return request?.required ?: false
        }

    val status: Status
        get() {
            // Gives null when both requests are null, and fromLabel then maps that null to NONE.
            val status = phoneVerificationRequest?.status ?: globalRequest?.status
            return Status.fromLabel(status)
        }

    enum class Status(val label: String?) {
        SUCCESS("success"), PENDING("pending"), NONE(null);

        companion object {
            /**
             * Any unknown label maps to NONE, for example "failed", and so does null.
             */
            fun fromLabel(label: String?): Status = values().firstOrNull { it.label == label } ?: NONE
        }
    }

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
}
