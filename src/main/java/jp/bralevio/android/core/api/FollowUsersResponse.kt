/*
 * Holds followed users and a nullable lastFollowId, with the user list empty by default.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep
import jp.bralevio.android.core.model.realm.User

@Keep
class FollowUsersResponse(
    val lastFollowId: Long? = null,
    val users: List<User> = emptyList()
)
