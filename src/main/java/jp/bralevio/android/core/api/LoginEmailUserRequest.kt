/*
 * Groups an API key, email, password and uuid for an email login, each defaulting to null.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep

@Keep
class LoginEmailUserRequest(
    val apiKey: String? = null,
    val email: String? = null,
    val password: String? = null,
    val uuid: String? = null
)
