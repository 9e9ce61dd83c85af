package settingtitle

import androidx.annotation.StringRes
import chatsetting.ChatSetting
import jp.bralevio.android.core.R

/** The text of the switch row that shows this chat setting. */
@StringRes
fun ChatSetting.toTitle(): Int = when (this) {
    ChatSetting.MUTUAL_CHAT -> R.string.core_privacy_mutual_chat
    ChatSetting.ALLOW_INCOMING_VOICE_CALLS -> R.string.chat_settings_allow_incoming_voice_calls
    ChatSetting.ALLOW_INCOMING_VIDEO_CALLS -> R.string.chat_settings_allow_incoming_video_calls
}
