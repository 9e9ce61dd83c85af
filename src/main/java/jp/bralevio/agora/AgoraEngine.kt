package jp.bralevio.agora

import android.content.Context
import android.view.View
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.models.UserInfo
import io.agora.rtc.video.VideoCanvas
import io.reactivex.subjects.PublishSubject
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

    /** What the channel reports: members coming and going, voices, the signal, and the host's actions. */
    sealed class Signal {
        object MembersChanged : Signal()
        object Left : Signal()
        object BadSignal : Signal()
        class Volume(val userId: String, val ratio: Float) : Signal()
        /** A message from [userId]: the host's mute, lift or kick of this user, or a member's request to speak again. */
        class Message(val userId: String, val text: String) : Signal()
    }

    val signals: PublishSubject<Signal> = PublishSubject.create()

    private val handler = object : IRtcEngineEventHandler() {
        override fun onUserJoined(uid: Int, elapsed: Int) {
            account(uid)?.let { participants.add(it); uids[it] = uid }
            signals.onNext(Signal.MembersChanged)
        }

        override fun onUserOffline(uid: Int, reason: Int) {
            account(uid)?.let(participants::remove)
            signals.onNext(Signal.MembersChanged)
        }

        override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
            val bad = listOf(Constants.QUALITY_BAD, Constants.QUALITY_VBAD, Constants.QUALITY_DOWN)
            if (uid == 0 && (txQuality in bad || rxQuality in bad)) signals.onNext(Signal.BadSignal)
        }

        override fun onAudioVolumeIndication(speakers: Array<out AudioVolumeInfo>?, totalVolume: Int) {
            speakers?.forEach { info ->
                (if (info.uid == 0) myAccount else account(info.uid))?.let { signals.onNext(Signal.Volume(it, info.volume / 255f)) }
            }
        }

        override fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray?) {
            val text = data?.toString(Charsets.UTF_8) ?: return
            account(uid)?.let { signals.onNext(Signal.Message(it, text)) }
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

    private var myAccount: String? = null
    private val uids = java.util.concurrent.ConcurrentHashMap<String, Int>()
    private var dataStreamId = 0

    fun join(channel: String, token: String?, userId: Long, video: Boolean = false) {
        rtc?.run {
            setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION)
            if (video) enableVideo()
            enableAudioVolumeIndication(500, 3, false)
            dataStreamId = createDataStream(true, true)
        }
        val result = rtc?.joinChannelWithUserAccount(token, channel, userId.toString()) ?: 0
        check(result == 0) { RtcEngine.getErrorDescription(result) }
        this.channel = channel
        myAccount = userId.toString()
        participants.clear()
        participants.add(userId.toString())
        audioMuters = emptySet()
        videoMuters = emptySet()
    }

    fun leave() {
        rtc?.leaveChannel()
        channel = null
        participants.clear()
        signals.onNext(Signal.Left)
    }

    /** The user hangs up: the channel is left, and the call ends. */
    fun hangUp() = leave()

    /** Who mutes the user's microphone or camera: the user, the host or both. */
    enum class Role { Me, Owner }

    /** The user an action of the host aims at; the other fields are the action's own and unused here. */
    class ActionInfo(val userId: String, val reason: String, val extra: String)

    private var audioMuters: Set<Role> = emptySet()
    private var videoMuters: Set<Role> = emptySet()

    fun audioMutedBy(): Set<Role> = audioMuters
    fun videoMutedBy(): Set<Role> = videoMuters

    fun setAudioMutedBy(roles: Set<Role>) {
        audioMuters = roles
        applyAudioMute()
    }

    fun setVideoMutedBy(roles: Set<Role>) {
        videoMuters = roles
        applyVideoMute()
    }

    fun applyAudioMute() {
        rtc?.muteLocalAudioStream(audioMuters.isNotEmpty())
    }

    fun applyVideoMute() {
        rtc?.muteLocalVideoStream(videoMuters.isNotEmpty())
    }

    private var speakerOn = false

    fun isSpeakerOn(): Boolean = speakerOn

    fun setSpeakerOn(on: Boolean) {
        speakerOn = on
        rtc?.setEnableSpeakerphone(on)
    }

    /** Sends [text] to everyone in the channel. */
    fun send(text: String) {
        rtc?.sendStreamMessage(dataStreamId, text.toByteArray(Charsets.UTF_8))
    }

    /** The host mutes a member's microphone or camera. */
    fun muteAudioOf(info: ActionInfo) = send("$MUTE_AUDIO ${info.userId}")
    fun muteVideoOf(info: ActionInfo) = send("$MUTE_VIDEO ${info.userId}")

    /** The host puts a member out of the call (a kick or a ban). */
    fun sendAction(info: ActionInfo) = send("$KICK ${info.userId}")

    fun setVideoPreview(on: Boolean) {
        if (on) rtc?.startPreview() else rtc?.stopPreview()
    }

    fun createVideoView(context: Context): View = RtcEngine.CreateRendererView(context)

    fun createSurfaceView(context: Context): android.view.SurfaceView = RtcEngine.CreateRendererView(context)

    /** Sends the camera (after a join as a voice call too). */
    fun enableVideo(enabled: Boolean) {
        if (enabled) rtc?.enableVideo()
        rtc?.enableLocalVideo(enabled)
    }

    fun setupLocalVideo(view: View) {
        rtc?.setupLocalVideo(VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, 0))
    }

    fun setupRemoteVideo(view: View, userId: String) {
        val uid = uids[userId] ?: return
        rtc?.setupRemoteVideo(VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid))
    }

    fun switchCamera() {
        rtc?.switchCamera()
    }

    companion object {
        const val MUTE_AUDIO = "muteAudio"
        const val MUTE_VIDEO = "muteVideo"
        const val LIFT_AUDIO_MUTE = "liftAudioMute"
        const val LIFT_VIDEO_MUTE = "liftVideoMute"
        const val REQUEST_LIFT_AUDIO_MUTE = "requestLiftAudioMute"
        const val REQUEST_LIFT_VIDEO_MUTE = "requestLiftVideoMute"
        const val KICK = "kick"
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
