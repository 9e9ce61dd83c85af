/*
 * Lists redemption states; UNKNOWN, unlike the other two, carries no c annotation.
 */
package jp.bralevio.android.core.model

import androidx.annotation.Keep

import h9.c

@Keep
enum class RedemptionStatus {
    @c("pending") PENDING,
    @c("success") SUCCESS,
    UNKNOWN
}
