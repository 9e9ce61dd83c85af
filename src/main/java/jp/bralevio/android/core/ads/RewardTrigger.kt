/*
 * Names each reward-gated action with its dialog strings and the count at which AdsManager shows
 * the premium prompt instead of running the action.
 */
package jp.bralevio.android.core.ads

import androidx.annotation.StringRes
import jp.bralevio.android.core.StringResources

enum class RewardTrigger(
    @StringRes
    val titleResId: Int,
    @StringRes
    val messageResId: Int,
    @StringRes
    val vipMessageResId: Int,
    val limit: Int,
) {
    /**
     * Five searches pass; with the counter at 5 the next is gated until a reward ad resets it to
     * 0.
     */
    USER_SEARCH(
        StringResources.core_ads_reward_dialog_user_search_title,
        StringResources.core_ads_reward_dialog_user_search_message,
        StringResources.core_ads_reward_dialog_user_search_message_vip_promote,
        5,
    ),

    CHAT_ROOM_CREATE(
        StringResources.core_ads_reward_dialog_chat_room_create_title,
        StringResources.core_ads_reward_dialog_chat_room_create_message,
        StringResources.core_ads_reward_dialog_user_search_message_vip_promote,
        15,
    ),
}
