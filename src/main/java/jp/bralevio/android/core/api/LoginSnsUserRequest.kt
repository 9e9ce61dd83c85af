/*
 * Groups the credentials for a login through an outside provider; uuid and app must be given, and
 * apiKey is a var, so it can be assigned after construction.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep

@Keep
class LoginSnsUserRequest(
    val uuid: String,
    val app: String,
    var apiKey: String? = null,
    val provider: String? = null,
    val consumerKey: String? = null,
    val consumerSecret: String? = null,
    val accessToken: String? = null,
    val accessTokenSecret: String? = null
)
