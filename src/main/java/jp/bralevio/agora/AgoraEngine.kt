package jp.bralevio.agora

import android.content.Context
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import jp.bralevio.android.core.AppConfig

/**
 * The media engine of the group calls, over Agora RTC (a stand-in here, see the README): it joins
 * the call's channel with the call's token under the user's account, leaves it, and applies the
 * volumes that the call settings choose. Without an Agora app id in the app's config (as
 * CallManager.isAgoraEnabled reads it) the calls run without media.
 */
class AgoraEngine(context: Context, appConfig: AppConfig) {

    private val rtc: RtcEngine? by lazy(LazyThreadSafetyMode.NONE) {
        appConfig.agoraAppId.takeIf { it.isNotBlank() }
            ?.let { RtcEngine.create(context, it, object : IRtcEngineEventHandler() {}) }
    }

    /** The channel joined, null when not in a call. */
    var channel: String? = null
        private set

    fun join(channel: String, token: String?, userId: Long) {
        val result = rtc?.joinChannelWithUserAccount(token, channel, userId.toString()) ?: 0
        check(result == 0) { RtcEngine.getErrorDescription(result) }
        this.channel = channel
    }

    fun leave() {
        rtc?.leaveChannel()
        channel = null
    }

    /** How loud the others are heard, 0..100 as the slider gives it. */
    fun setPlaybackVolume(volume: Int) {
        rtc?.adjustPlaybackSignalVolume(volume)
    }

    /** How loud the user's microphone is sent, 0..100. */
    fun setRecordingVolume(volume: Int) {
        rtc?.adjustRecordingSignalVolume(volume)
    }
}
