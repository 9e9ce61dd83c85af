package chatsetting

/**
 * The switches of the view-model generation's chat settings screen; [mode] is the "mode" that the
 * server's additional setting endpoint takes for each.
 */
enum class ChatSetting(val mode: String) {
    MUTUAL_CHAT("mutual_chat"),
    ALLOW_INCOMING_VOICE_CALLS("phone_setting"),
    ALLOW_INCOMING_VIDEO_CALLS("video_setting"),
}
