/*
 * Maps each NotificationSetting to the resource id used as its title.
 */
package jp.bralevio.android.core.common

import androidx.annotation.StringRes
import jp.bralevio.android.core.R
import jp.bralevio.android.core.settings.notification.NotificationSetting

@StringRes
fun NotificationSetting.titleId(): Int {
    // The when has no else branch, so the compiler requires every NotificationSetting constant to
    // be listed; adding a constant without a branch here fails the build.
    return when(this) {
        NotificationSetting.NOTIFICATION_CHAT -> R.string.core_notification_chat
        NotificationSetting.NOTIFICATION_FOLLOW -> R.string.core_notification_follow
        NotificationSetting.NOTIFICATION_FOLLOW_ACCEPT -> R.string.core_notification_follow_request_accept
        NotificationSetting.NOTIFICATION_FOLLOW_REQUEST -> R.string.core_notification_follow_request
        NotificationSetting.NOTIFICATION_FOOTPRINT -> R.string.core_notification_footprint
        NotificationSetting.NOTIFICATION_DAILY_SUMMARY -> R.string.core_notification_footprint_daily_summary
        NotificationSetting.NOTIFICATION_LIKE -> R.string.core_notification_like
        NotificationSetting.NOTIFICATION_PROFILE_SCREENSHOT -> R.string.core_notification_profile_screenshot
        NotificationSetting.NOTIFICATION_REPLY -> R.string.core_notification_reply
        NotificationSetting.NOTIFICATION_CALLS_INVITATION -> R.string.core_notification_call_invite
        // These entries take titles from core_setting_ and core_privacy_ resources rather than
        // core_notification_ ones.
        NotificationSetting.ALLOW_INCOMING_CALLS -> R.string.core_setting_phone
        NotificationSetting.MUTUAL_CHAT -> R.string.core_privacy_mutual_chat
        NotificationSetting.VIP_INVISIBLE_FOOTPRINT -> R.string.core_privacy_footprint
        NotificationSetting.BIRTHDAY_TO_FOLLOWERS -> R.style.account_setting_shared
    }
}
