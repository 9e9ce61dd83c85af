/*
 * Response holding a list of users, which defaults to empty rather than null.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep
import jp.bralevio.android.core.model.realm.User

@Keep
class UsersResponse(
  val users: List<User> = emptyList()
)
