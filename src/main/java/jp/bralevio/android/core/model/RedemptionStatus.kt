/*
 * Lists redemption states; UNKNOWN, unlike the other two, carries no c annotation.
 */
package jp.bralevio.android.core.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
enum class RedemptionStatus {
    @SerializedName("pending") PENDING,
    @SerializedName("success") SUCCESS,
    UNKNOWN
}
