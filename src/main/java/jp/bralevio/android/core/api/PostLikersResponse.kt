/*
 * Carries the users who liked a post with an optional lastId; both default to none.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep
import jp.bralevio.android.core.model.realm.User

@Keep
class PostLikersResponse(
    val lastId: Long? = null,
    val users: List<User> = emptyList()
)
