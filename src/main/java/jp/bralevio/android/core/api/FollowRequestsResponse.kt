/*
 * Holds follow-request users and a nullable lastTimestamp, with the user list empty by default.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep
import jp.bralevio.android.core.model.realm.User

@Keep
class FollowRequestsResponse(
    val lastTimestamp: Long? = null,
    val users: List<User> = emptyList()
)
