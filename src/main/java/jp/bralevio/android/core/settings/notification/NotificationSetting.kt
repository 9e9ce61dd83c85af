package jp.bralevio.android.core.settings.notification

import jp.bralevio.android.core.api.AdditionalSettingsResponse

/**
 * The user's notification and privacy switches; key is the "mode" the server's additional
 * setting endpoint takes, the snake_case name of the switch in the settings it returns; extractor
 * reads the switch from those settings (the call and chat switches live on the user instead).
 */
enum class NotificationSetting(
    val key: String,
    val extractor: (AdditionalSettingsResponse.Settings) -> Boolean
) {
    NOTIFICATION_CHAT("notification_chat", { it.notificationChat }),
    NOTIFICATION_FOLLOW("notification_follow", { it.notificationFollow }),
    NOTIFICATION_FOLLOW_ACCEPT("notification_follow_accept", { it.notificationFollowAccept }),
    NOTIFICATION_FOLLOW_REQUEST("notification_follow_request", { it.notificationFollowRequest }),
    NOTIFICATION_FOOTPRINT("notification_footprint", { it.notificationFootprint }),
    NOTIFICATION_DAILY_SUMMARY("notification_daily_summary", { it.notificationDailySummary }),
    NOTIFICATION_LIKE("notification_like", { it.notificationLike }),
    NOTIFICATION_PROFILE_SCREENSHOT("notification_profile_screenshot", { it.notificationProfileScreenshot }),
    NOTIFICATION_REPLY("notification_reply", { it.notificationReply }),
    NOTIFICATION_CALLS_INVITATION("notification_call_invite", { it.notificationCallInvite }),
    ALLOW_INCOMING_CALLS("phone_on", { false }),
    MUTUAL_CHAT("mutual_chat", { false }),
    VIP_INVISIBLE_FOOTPRINT("vip_invisible_footprint_mode", { it.vipInvisibleFootprintMode }),
    BIRTHDAY_TO_FOLLOWERS("notification_birthday_to_followers", { it.notificationBirthdayToFollowers })
}
