/*
 * Wraps an optional ID card check request and answers whether a check is required and what its
 * status is, both without failing when the request is missing.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep
import jp.bralevio.android.core.api.response.IdCardCheckRequestStatus as IdCardCheckStatus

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
        val updatedAt: Long
    )

    fun required(): Boolean {
        /**
         * A missing request or a false flag both yield false.
         */
        return globalRequest?.required == true
    }

    fun status(): IdCardCheckStatus {
        // Hands the raw status string, which is null when the request is missing, to
        // IdCardCheckStatus.fromValue for mapping.
        return IdCardCheckStatus.fromValue(this.globalRequest?.status)
    }
}
