package jp.bralevio.android.core.model

import jp.bralevio.android.core.model.realm.User

/**
 * Links a user to the post acted from and the post acted on; either may be null.
 */
class Activity {

    var id: Long = 0

    var fromPost: Post? = null

    var toPost: Post? = null

    var createdAt: Long = 0

    var user: User? = null

}
