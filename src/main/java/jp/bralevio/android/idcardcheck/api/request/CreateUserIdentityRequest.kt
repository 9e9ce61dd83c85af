/*
 * Request body holding an auuid, with device defaulting to "android".
 */
package jp.bralevio.android.idcardcheck.api.request

import androidx.annotation.Keep

@Keep
data class CreateUserIdentityRequest(
    val auuid: String,
    val device: String = "android"
)
