/*
 * Error body model where missing fields default to null, or 0 for errorCode.
 */
package jp.bralevio.android.features.network.response

import androidx.annotation.Keep

@Keep
class ErrorResponse(
    val message: String? = null,
    val errorCode: Int = 0,
    val banUntil: Long? = null
)
