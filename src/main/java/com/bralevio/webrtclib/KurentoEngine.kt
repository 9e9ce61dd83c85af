/*
 * Adapts a KurentoRtc session to the AudioEngine interface. init builds the session and starts a
 * call. webRtcCallback turns session events into EngineListener calls, parsing peer ids into Long
 * user ids. accept and leave drive the session, and leave clears rtc so later safe calls on it do
 * nothing. The system AudioManager mode switches to in-communication when a peer's call starts and
 * back to ringtone on connect or once every joined peer has left.
 */
package com.bralevio.webrtclib

import android.content.Context
import android.media.AudioManager
import android.view.SurfaceView
import androidx.core.content.ContextCompat
import app.call.agora.AudioEngine
import app.call.agora.AudioMixingControl
import io.reactivex.Completable
import kotlin.properties.Delegates
import org.webrtc.VideoTrack

class KurentoEngine(
        private val context: Context,
        private val callback: AudioEngine.EngineListener
) : AudioEngine {

    /**
     * getSystemService may return null; the !! then makes construction fail with a
     * NullPointerException.
     */
    private val audioManager = ContextCompat.getSystemService(context, AudioManager::class.java)!!

    var wasStarted = false
        private set
    /**
     * Raised by onCallJoin and lowered by onCallLeave; when it reaches zero, the audio mode
     * returns to ringtone.
     */
    private var joinedUsersCount = 0
    private var isGroup = false
    private var isOwner = false
    var isVideoEnabled = false
        private set
    var isCameraPreviewOn = false

    fun createRendererView(context: Context): SurfaceView {
        return SurfaceView(context)
    }

    fun setupLocalVideo(surfaceView: SurfaceView) {

    }

    fun setupRemoteVideo(surfaceView: SurfaceView, userId: Long) {

    }

    fun kick(userId: Long) {
        rtc?.kick(userId.toString())
    }

    fun switchCamera() {

    }

    fun react(reaction: String) {

    }

    fun muteAudio(userId: Long) {

    }

    fun liftAudioMute(userId: Long) {

    }

    fun muteVideo(userId: Long) {

    }

    fun liftVideoMute(userId: Long) {

    }

    fun requestLiftAudioMute() {

    }

    fun requestLiftVideoMute() {

    }

    fun notifyLock(locked: Boolean) {

    }

    fun adjustUserAudioOutputVolume(userId: Long, volume: Int) {

    }

    fun adjustGeneralAudioInputVolume(volume: Int) {

    }

    fun adjustGeneralAudioOutputVolume(volume: Int) {

    }

    fun setLocalVoiceChanger(voiceChanger: AudioEngine.VoiceChanger) {

    }

    fun rate(score: Int, comment: String) {

    }

    var cameraMuters: Set<AudioEngine.MuterRole> = setOf(AudioEngine.MuterRole.Me)

    /**
     * Derived from rtc rather than stored: it is empty while the microphone is on and {Me}
     * otherwise, including when there is no session. Setting an empty set turns the microphone on,
     * any non-empty set turns it off, and with no rtc the setter does nothing.
     */
    override var microphoneMuters: Set<AudioEngine.MuterRole>
        get() = if (rtc?.isMicrophoneOn == true) emptySet() else setOf(AudioEngine.MuterRole.Me)
        set(value) {
            rtc?.isMicrophoneOn = value.isEmpty()
        }

    /**
     * Each assignment is forwarded to the current rtc; with no session only the local value
     * changes.
     */
    override var isSpeakerOn: Boolean by Delegates.observable(false) { _, _, newValue ->
        rtc?.isSpeakerOn = newValue
    }

    fun destroy() {

    }

    val bgmPlayer: AudioMixingControl = object : AudioMixingControl {
        var volumePercentage: Int = 0

        override val mixingState: AudioMixingControl.MixingState
            get() = AudioMixingControl.MixingState.StoppedState

        fun play(position: Long, url: String) {

        }

        fun stop() {

        }
    }

    override fun init(
        isGroup: Boolean,
        isFree: Boolean,
        isCritique: Boolean,
        userId: Long,
        serverUrl: String,
        channel: String,
        token: String
    ): Completable {
        // Reset so that a one-to-one owner gets onConnected again on the first onCallStart of this
        // new call.
        wasStarted = false
        isOwner = userId == callback.getLocalUserId()
        this.isGroup = isGroup
        rtc = KurentoRtc(context, channel, callback.getLocalUserId().toString(), isGroup, serverUrl, webRtcCallback).apply {
            // One-to-one sessions disconnect when no peer remains, while group sessions stay open.
            disconnectWhenNoPeer = !isGroup
            // The argument is true for group calls and for a one-to-one call whose userId is the
            // local user, and false for a one-to-one call from someone else.
            call(isGroup || isOwner)
        }
        // Completes at once; readiness is reported later through onConnect calling onEngineReady.
        return Completable.complete()
    }

    /**
     * toLong throws NumberFormatException if a peer id is not a decimal number.
     */
    private fun toUserId(peerId: String) = peerId.toLong()

    internal var rtc: KurentoRtc? = null

    private val webRtcCallback = object : KurentoRtc.Callback {
        // Both connection failure and disconnect go through leave, so the listener gets
        // onChannelLeft at most once per session.
        override fun onConnectFail() {
            leave()
        }

        override fun onCallVideoAvailable(peerId: String, videoTrack: VideoTrack) {
            callback.onUserVideoEnabled(toUserId(peerId), true)
        }

        override fun onCallVideoUnavailable(peerId: String) {
            callback.onUserVideoEnabled(toUserId(peerId), false)
        }

        override fun onCallVideoResume(peerId: String) {
            callback.onUserVideoEnabled(toUserId(peerId), true)
        }

        override fun onCallVideoPause(peerId: String) {
            callback.onUserVideoEnabled(toUserId(peerId), false)
        }

        override fun onError(reason: String) {
            callback.onError(reason)
        }

        override fun onDisconnect() {
            leave()
        }

        // Example: two peers join (count 2), then one leaves (1) and the other leaves (0), so the
        // mode is set back to ringtone only after the second leave.
        override fun onCallLeave(peerId: String) {
            joinedUsersCount--
            callback.onUserLeft(toUserId(peerId))
            if (joinedUsersCount == 0) {
                audioManager.mode = AudioManager.MODE_RINGTONE
            }
        }

        override fun onCallStart(peerId: String) {
            if (audioManager.mode != AudioManager.MODE_IN_COMMUNICATION) {
                audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            }
            // Only a one-to-one owner gets onConnected here, and only on the first start after
            // init; other sides get it from accept.
            if (!isGroup && isOwner && !wasStarted) {
                callback.onConnected()
            }
            wasStarted = true
        }

        override fun onCallStop(peerId: String) {
        }

        override fun onCallTalking(peerId: String, level: Float) {
            callback.onVolumeChanged(toUserId(peerId), level)
        }

        override fun onConnect() {
            audioManager.mode = AudioManager.MODE_RINGTONE
            callback.onEngineReady()
        }

        override fun onCallJoin(peerId: String) {
            joinedUsersCount++
            callback.onUserSpeaking(toUserId(peerId))
        }
    }

    override fun accept() {
        rtc?.accept()
        callback.onConnected()
    }

    /**
     * The null guard makes repeat calls no-ops. Clearing rtc after hang makes kick, the microphone
     * setter and the speaker setter do nothing until the next init.
     */
    override fun leave() {
        if (rtc == null) return
        callback.onChannelLeft()
        rtc?.hang()
        rtc = null
    }
}
