package jp.bralevio.android.core.settings.notification

/**
 * The user's notification and privacy switches; key is the "mode" the server's additional
 * setting endpoint takes, the snake_case name of the switch in the settings it returns.
 */
enum class NotificationSetting(val key: String) {
    NOTIFICATION_CHAT("notification_chat"),
    NOTIFICATION_FOLLOW("notification_follow"),
    NOTIFICATION_FOLLOW_ACCEPT("notification_follow_accept"),
    NOTIFICATION_FOLLOW_REQUEST("notification_follow_request"),
    NOTIFICATION_FOOTPRINT("notification_footprint"),
    NOTIFICATION_DAILY_SUMMARY("notification_daily_summary"),
    NOTIFICATION_LIKE("notification_like"),
    NOTIFICATION_PROFILE_SCREENSHOT("notification_profile_screenshot"),
    NOTIFICATION_REPLY("notification_reply"),
    NOTIFICATION_CALLS_INVITATION("notification_call_invite"),
    ALLOW_INCOMING_CALLS("phone_on"),
    MUTUAL_CHAT("mutual_chat"),
    VIP_INVISIBLE_FOOTPRINT("vip_invisible_footprint_mode")
}
