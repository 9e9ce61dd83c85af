package privacysetting

import androidx.annotation.StringRes
import jp.bralevio.android.core.R
import jp.bralevio.android.core.api.AdditionalSettingsResponse

/**
 * The privacy screen's switches: [key] is the "mode" the server's additional setting endpoint
 * takes, [titleRes] the row's title. Only the footprint switch is read from the additional
 * settings ([extract]); the chat and call switches live on the user.
 */
enum class PrivacySetting(val key: String, @StringRes val titleRes: Int) {
    MUTUAL_CHAT("mutual_chat", R.string.core_privacy_mutual_chat),
    ALLOW_INCOMING_VOICE_CALLS("phone_setting", R.string.setting_allow_incoming_voice_calls),
    ALLOW_INCOMING_VIDEO_CALLS("video_setting", R.string.setting_allow_incoming_video_calls),
    VIP_INVISIBLE_FOOTPRINT("vip_invisible_footprint_mode", R.string.core_privacy_footprint);

    fun extract(settings: AdditionalSettingsResponse.Settings): Boolean = when (this) {
        VIP_INVISIBLE_FOOTPRINT -> settings.vipInvisibleFootprintMode
        else -> false
    }
}
