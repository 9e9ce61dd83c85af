package jp.bralevio.android.core.model

import jp.bralevio.android.core.model.realm.User

/**
 * Links a user to the post acted from and the post acted on; either may be null.
 */
data class Activity(

    var id: Long = 0,

    var fromPost: Post? = null,

    var toPost: Post? = null,

    var createdAt: Long = 0,

    var user: User? = null,

    /**
     * What happened: like, reply, follow, follow_request, follow_accepted, profile_screenshot,
     * conference_call_invite, id_check_*, user_birth_date or vip_game_reward.
     */
    var type: String? = null,

    /**
     * The users of a grouped "follow" activity.
     */
    var followers: List<User>? = null,

    /**
     * The amount a "vip_game_reward" activity gives.
     */
    var vipReward: Int? = null,

    /**
     * The users of a day's "user_birth_date" activities, gathered on the first of them by the list.
     */
    var bdUsers: List<User>? = null

)
