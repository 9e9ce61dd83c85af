/*
 * Holds the new user's ID and access token, which default to zero and empty.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep

@Keep
class CreateUserResponse(
    val userId: Long = 0,
    val accessToken: String = ""
)
