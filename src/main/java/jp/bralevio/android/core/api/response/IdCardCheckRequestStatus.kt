/*
 * The status of an ID card check request as the server sends it; an unknown or missing value is
 * NONE.
 */
package jp.bralevio.android.core.api.response

enum class IdCardCheckRequestStatus(val value: String?) {
    PENDING("pending"),
    CHECKING("checking"),
    SUCCESS("success"),
    FAILED("failed"),
    ERROR("error"),
    ALREADY_CHECKING("already_checking"),
    ALREADY_SUCCESS("already_success"),
    NONE(null);

    companion object {
        fun fromValue(value: String?): IdCardCheckRequestStatus = values().firstOrNull { it.value == value } ?: NONE

        fun from(value: String?): IdCardCheckRequestStatus = fromValue(value)
    }
}
