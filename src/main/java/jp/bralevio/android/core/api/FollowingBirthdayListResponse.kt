/*
 * Wraps the nullable list of users in the following birthday list.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep
import jp.bralevio.android.core.model.realm.User

@Keep
data class FollowingBirthdayListResponse(
    val users: List<User>? = null
)
