package jp.bralevio.agora

import android.content.Context
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.models.UserInfo
import jp.bralevio.android.core.AppConfig

/**
 * The media engine of the group calls, over Agora RTC (a stand-in here, see the README): it joins
 * the call's channel with the call's token under the user's account, leaves it, and applies the
 * volumes that the call settings choose. Without an Agora app id in the app's config (as
 * CallManager.isAgoraEnabled reads it) the calls run without media.
 */
class AgoraEngine(context: Context, appConfig: AppConfig) {

    /** The user accounts in the channel: the user's own and those the channel reports. */
    val participants: MutableSet<String> = java.util.Collections.synchronizedSet(LinkedHashSet())

    private val handler = object : IRtcEngineEventHandler() {
        override fun onUserJoined(uid: Int, elapsed: Int) {
            account(uid)?.let(participants::add)
        }

        override fun onUserOffline(uid: Int, reason: Int) {
            account(uid)?.let(participants::remove)
        }
    }

    private val rtc: RtcEngine? by lazy(LazyThreadSafetyMode.NONE) {
        appConfig.agoraAppId.takeIf { it.isNotBlank() }?.let { RtcEngine.create(context, it, handler) }
    }

    private fun account(uid: Int): String? =
        UserInfo().takeIf { rtc?.getUserInfoByUid(uid, it) == 0 }?.userAccount

    /** The channel joined, null when not in a call. */
    var channel: String? = null
        private set

    fun join(channel: String, token: String?, userId: Long) {
        val result = rtc?.joinChannelWithUserAccount(token, channel, userId.toString()) ?: 0
        check(result == 0) { RtcEngine.getErrorDescription(result) }
        this.channel = channel
        participants.clear()
        participants.add(userId.toString())
    }

    fun leave() {
        rtc?.leaveChannel()
        channel = null
        participants.clear()
    }

    /** The background-music track playing into the call, null when none plays. */
    var bgmId: Long? = null
        private set

    val isBgmPlaying: Boolean
        get() = bgmId != null

    /** Mixes the track [id] from [path] into what the user sends, over and over when [loop]. */
    fun startBgm(id: Long, path: String, loop: Boolean) {
        rtc?.startAudioMixing(path, false, false, if (loop) -1 else 1)
        bgmId = id
    }

    /** Stops the music; [notify] is the caller's wish to tell the others, whom the stand-in does not reach. */
    fun stopBgm(notify: Boolean) {
        rtc?.stopAudioMixing()
        bgmId = null
    }

    /** How loud the music is mixed in, 0..100. */
    fun setBgmVolume(volume: Int) {
        rtc?.adjustAudioMixingVolume(volume)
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
