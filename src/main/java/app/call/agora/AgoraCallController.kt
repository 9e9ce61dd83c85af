/*
 * Runs one call over an Agora RTC engine and drives an app-level EngineListener from engine
 * callbacks and from short text commands exchanged between participants. The caller first runs
 * init(), which logs the messenger into the channel and only then creates the engine and joins
 * with the local user id as the account. Local audio and video stay off until accept(), or until a
 * remote user joins in audio-only mode. The owner (ownerId equal to the local id) sends targeted
 * commands, and other participants apply them to the muter sets and the mixer. Engine callbacks
 * arrive on engine threads, and most of their work is posted to the main thread through
 * runOnMainThread, which ties it to `disposables` so that leaving the channel can cancel pending
 * work.
 */
package app.call.agora

import android.content.Context
import android.util.Log
import app.call.agora.AudioEngine.EngineListener
import app.call.agora.AudioEngine.MuterRole
import app.call.agora.AudioMixingControl.MixingState
import app.logging.Logger
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.models.UserInfo
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates

class AgoraCallController(
    private val context: Context,
    private val agoraAppId: String,
    private val listener: EngineListener
) : AudioEngine {

    companion object {
        /**
         * Amplitude threshold: only frames from the muted-mic analyzer louder than this count in
         * observeRecordAmplitude.
         */
        private const val UPPER_BOUND = 1000

        /**
         * Targeted commands are sent as "<prefix> <userId>", for example "muteAudio 42", and act
         * only on the user whose local id matches; the REQUEST_* and ANSWER_MESSAGE commands carry
         * no id.
         */
        private const val MUTE_AUDIO_PREFIX = "muteAudio"
        private const val MUTE_VIDEO_PREFIX = "muteVideo"
        private const val LIFT_AUDIO_MUTE_PREFIX = "liftAudioMute"
        private const val LIFT_VIDEO_MUTE_PREFIX = "liftVideoMute"
        private const val REQUEST_LIFT_AUDIO_MUTE = "requestLiftAudioMute"
        private const val REQUEST_LIFT_VIDEO_MUTE = "requestLiftVideoMute"
        private const val KICK_PREFIX = "kick"
        private const val ANSWER_MESSAGE = "answer"
        private const val REACT_PREFIX = "react"
        private const val LOCK_PREFIX = "notifyLock"
        private const val BGM_PREFIX = "notifyBgm"
    }

    /**
     * In audio-only mode a remote user joining counts as acceptance, and remote users leaving does
     * not end the call.
     */
    private var audioOnly: Boolean = false
    private val disposables = CompositeDisposable()
    var accepted = false
        private set

    private val amplitudeMonitor = AudioFrameAnalyzer()
    private var rtcEngine: RtcEngine? = null
    private var messenger: RtmChatClient? = null
    private val engineHandler = AgoraEventHandler()
    /**
     * Id of the data stream created in initAgoraEngine; reset to 0 on failure and on leaving.
     */
    private var dataStreamId = 0
    private var callId: String? = null
    var videoEnabled = false
        private set
    var callState = AudioMixer()
        private set
    /**
     * Number of remote users currently in the channel; the video encoder is configured for
     * joinCount + 1 participants, which includes the local user.
     */
    private var joinCount = 0
    /**
     * 0 means no owner is set; isOwner() compares this with the local user id.
     */
    private var ownerId = 0L

    override var isSpeakerOn: Boolean by Delegates.observable(false) { _, _, newValue ->
        rtcEngine?.setEnableSpeakerphone(newValue)
    }

    /**
     * Each role in the set keeps the mic muted, so the mic is live only when the set is empty.
     */
    override var microphoneMuters: Set<MuterRole> by Delegates.observable(emptySet()) { _, oldValue, newValue ->
        val enabled = newValue.isEmpty()
        // The engine is touched only on a real change, but the mixer pause and listener
        // notification below run on every assignment, even when the set is unchanged.
        if (newValue != oldValue) {
            rtcEngine?.muteLocalAudioStream(!enabled)
            // the local mic is analyzed only while it is muted
            rtcEngine?.registerAudioFrameObserver(takeIf { !enabled }?.let { amplitudeMonitor })
        }
        // Delegates.observable has already stored newValue at this point, so this reads the new
        // set and pauses mixing while any muter remains.
        callState.setPaused(microphoneMuters.isNotEmpty())
        listener.onUserMicMuted(listener.getLocalUserId(), enabled)
    }

    /**
     * Works like microphoneMuters, but has no analyzer and no mixer effect.
     */
    var cameraMuters: Set<MuterRole> by Delegates.observable(emptySet()) { _, oldValue, newValue ->
        val enabled = newValue.isEmpty()
        if (newValue != oldValue) {
            rtcEngine?.muteLocalVideoStream(!enabled)
        }
        listener.onUserVideoEnabled(listener.getLocalUserId(), enabled)
    }

    /**
     * With no engine yet, the value is stored but no preview starts until the property is set
     * again.
     */
    var isCameraPreviewOn: Boolean by Delegates.observable(false) { _, _, newValue ->
        rtcEngine?.run {
            if (newValue) {
                startPreview()
            } else {
                stopPreview()
            }
        }
    }

    override fun accept() {
        // Idempotent: this can be reached from the UI, from an incoming "answer" message and from
        // the owner's remote-audio callback.
        if (accepted) return

        // A non-owner tells the other side it has answered; the owner accepts without sending
        // anything.
        if (!isOwner()) {
            sendMessage(ANSWER_MESSAGE)
        }
        rtcEngine?.setLocalMediaEnabled(true)

        accepted = true
        listener.onConnected()
    }

    override fun init(
        audioOnly: Boolean,
        videoEnabled: Boolean,
        enabled: Boolean,
        ownerId: Long,
        serverUrl: String,
        channel: String,
        token: String
    ): Completable {
        if (Logger.level >= 2) Log.d(Logger.tag(this), Logger.format("init channel=$channel"))
        // Reset first so that accept() works again for the new call.
        accepted = false
        this.videoEnabled = videoEnabled
        this.audioOnly = audioOnly
        this.ownerId = ownerId
        // handleMessage is passed as the callback, so commands from the messenger share one
        // dispatch path with data-stream messages.
        messenger = RtmChatClient(context, agoraAppId, enabled, ::handleMessage)
        // The engine is created only after login and join complete, because initAgoraEngine's work
        // is deferred inside Completable.fromAction.
        return messenger!!.loginAndJoin(
            channel = channel,
            selfId = listener.getLocalUserId().toString()
        )
            .andThen(initAgoraEngine(channel, token))
            .doOnError {
                // Roll back the fields set above so that a failed init leaves no owner or video
                // mode behind.
                this.videoEnabled = false
                this.audioOnly = false
                this.ownerId = 0L
                messenger?.release()
                messenger = null
            }
    }

    /**
     * Dispatches a peer command on the main thread. The first matching branch wins, and text that
     * matches no branch is ignored.
     */
    private fun handleMessage(userId: Long, message: String) {
        runOnMainThread {
            // True when the local user is the owner; only the owner reacts to requests from other
            // users.
            val hostMessage = ownerId == listener.getLocalUserId()
            // Mute, lift, kick, lock and background-music commands take effect only when they come
            // from the owner.
            val fromOwner = userId == ownerId
            when {
                message == "$MUTE_AUDIO_PREFIX ${listener.getLocalUserId()}" && fromOwner -> {
                    microphoneMuters += MuterRole.Owner
                }

                message == "$MUTE_VIDEO_PREFIX ${listener.getLocalUserId()}" && fromOwner -> {
                    cameraMuters += MuterRole.Owner
                }

                message == "$LIFT_AUDIO_MUTE_PREFIX ${listener.getLocalUserId()}" && fromOwner -> {
                    microphoneMuters -= MuterRole.Owner
                }

                message == "$LIFT_VIDEO_MUTE_PREFIX ${listener.getLocalUserId()}" && fromOwner -> {
                    cameraMuters -= MuterRole.Owner
                }

                message == REQUEST_LIFT_AUDIO_MUTE && hostMessage -> {
                    listener.onUserJoined(userId)
                }

                message == REQUEST_LIFT_VIDEO_MUTE && hostMessage -> {
                    listener.onUserBanned(userId)
                }

                message == "$KICK_PREFIX ${listener.getLocalUserId()}" && fromOwner -> {
                    leave()
                }

                // Any participant's answer is accepted; accept() ignores repeats.
                message == ANSWER_MESSAGE -> accept()
                message.startsWith(REACT_PREFIX) -> {
                    // Passes on the text after the first space, e.g. "react clap" becomes "clap".
                    listener.onMessageReceived(
                        userId,
                        message.trimLeadingSpaces()
                    )
                }

                message.startsWith(LOCK_PREFIX) && fromOwner -> {
                    // "notifyLock on" reports locked; any other suffix reports unlocked.
                    listener.onLockChanged(
                        message.trimLeadingSpaces() == true.toOnOff()
                    )
                }

                message.startsWith(BGM_PREFIX) && fromOwner -> {
                    val part = message.trimLeadingSpaces()
                    // "notifyBgm off" stops mixing, and "notifyBgm 15000" starts mixing at 15000.
                    // A suffix that is not a number is ignored.
                    if (part == false.toOnOff()) callState.stopMixing() else {
                        part.toLongOrNull()?.let { callState.startMixing(it, "") }
                    }
                }
            }
        }
    }

    override fun leave() {
        if (Logger.level >= 2) Log.d(Logger.tag(this), Logger.format("leave"))
        // With no engine yet, there is no channel to leave. Cleanup happens in onLeaveChannel, not
        // here.
        rtcEngine ?: return
        rtcEngine?.leaveChannel()
    }

    private fun initAgoraEngine(channel: String, token: String): Completable {
        return Completable.fromAction {
            // Synchronizes on the companion object, so engine creation is serialized across all
            // instances of this controller.
            synchronized(AgoraCallController) {
                rtcEngine = RtcEngine.create(this@AgoraCallController.context, agoraAppId, engineHandler).apply {
                    setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION)

                    // Arguments are the reliable and ordered flags; the id is later used by
                    // sendMessage.
                    dataStreamId = createDataStream(true, true)
                    if (Logger.level >= 2) Log.d(Logger.tag(this), Logger.format("createDataStream id=$dataStreamId"))

                    initSettings(videoEnabled)

                    // Media stays off until the call is accepted or, in audio-only mode, until a
                    // remote user joins.
                    setLocalMediaEnabled(false)

                    joinChannelWithUserAccount(
                        token,
                        channel,
                        listener.getLocalUserId().toString()
                    )
                    // The mixer is replaced with one bound to the new engine; owner mixers
                    // broadcast their state through notifyBgmStateIfNecessary.
                    callState = AudioMixer(this, isOwner(), ::notifyBgmStateIfNecessary)
                }
            }
        }.doOnError { t ->
            if (Logger.level >= 1) Log.e(Logger.tag(this), Logger.format("initAgoraEngine, error: ${t.message}"))
            // On failure the engine reference is cleared so later engine calls become no-ops
            // through the null checks.
            dataStreamId = 0
            rtcEngine = null
        }
    }

    private fun RtcEngine.setLocalMediaEnabled(enabled: Boolean) {
        enableLocalAudio(enabled)

        // Video is toggled only for video calls; audio-only calls never enable the camera.
        if (!audioOnly && videoEnabled) {
            enableLocalVideo(enabled)
        }
    }

    inner class AgoraEventHandler : IRtcEngineEventHandler() {

        /**
         * Final cleanup: clearing `disposables` cancels pending main-thread actions, lookups and
         * the amplitude subscription. Setting the properties back also runs their observers, which
         * unmute the mic, unregister the analyzer and stop the preview.
         */
        override fun onLeaveChannel(stats: RtcStats?) {
            if (Logger.level >= 2) Log.d(Logger.tag(this), Logger.format("onLeaveChannel"))
            runOnMainThread {
                listener.onChannelLeft()
                disposables.clear()
                messenger?.release()
                audioOnly = false
                ownerId = 0L
                microphoneMuters = emptySet()
                cameraMuters = emptySet()
                isSpeakerOn = false
                isCameraPreviewOn = false
                videoEnabled = false
                joinCount = 0
                dataStreamId = 0
            }
        }

        /**
         * Clears any leftover mutes, which also unmutes the engine streams, and starts watching
         * muted-mic amplitude.
         */
        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            runOnMainThread {
                microphoneMuters = emptySet()
                if (videoEnabled) cameraMuters = emptySet()
                listener.onEngineReady()
                callId = rtcEngine?.callId
                observeRecordAmplitude()
            }
        }

        override fun onUserOffline(uid: Int, reason: Int) {
            if (Logger.level >= 2) Log.d(Logger.tag(this), Logger.format("onUserOffline $uid"))
            runOnMainThread {
                // Example: with two remote users present, one leaving sets joinCount to 1, and the
                // encoder is configured for 2 participants.
                joinCount--
                rtcEngine?.setVideoEncoderConfigurationEx(joinCount + 1)
                if (audioOnly) {
                    // If the leaving user is the owner, owner-imposed mutes are lifted and the
                    // owner's music is stopped.
                    getUserId(uid) { userId ->
                        listener.onUserLeft(userId)
                        if (userId == ownerId) {
                            microphoneMuters = microphoneMuters.minus(MuterRole.Owner)
                            cameraMuters = cameraMuters.minus(MuterRole.Owner)
                            callState.stopMixing()
                        }
                    }
                    // The last remote user leaving turns local media off again, which matches the
                    // state before anyone joined.
                    if (joinCount == 0) {
                        rtcEngine?.setLocalMediaEnabled(false)
                        callState.stopMixing()
                    }
                } else {
                    // In a non-audio-only call, any remote user leaving ends the call.
                    leave()
                }
            }
        }

        override fun onUserJoined(uid: Int, elapsed: Int) {
            if (Logger.level >= 2) Log.d(Logger.tag(this), Logger.format("onUserJoin $uid"))
            runOnMainThread {
                if (audioOnly) {
                    accepted = true
                    // Only the first joiner turns media on; later joiners just raise the count.
                    if (joinCount == 0) rtcEngine?.setLocalMediaEnabled(true)
                }
                joinCount++
                rtcEngine?.setVideoEncoderConfigurationEx(joinCount + 1)
            }
            // Runs outside runOnMainThread because getUserId already delivers on the main thread.
            // While music is playing, the owner rebroadcasts the position so the newcomer can
            // sync.
            getUserId(uid) { userId ->
                if (callState.state is MixingState.PlayingState) {
                    notifyBgmStateIfNecessary()
                }
                listener.onUserSpeaking(userId)
            }
        }

        override fun onConnectionLost() {
            if (Logger.level >= 2) Log.d(Logger.tag(this), Logger.format("onConnectionLost"))
        }

        override fun onConnectionStateChanged(state: Int, reason: Int) {
            if (Logger.level >= 2) Log.d(Logger.tag(this), Logger.format("onConnectionStateChanged state=$state reason=$reason"))
        }

        override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
            if (Logger.level >= 2) Log.d(Logger.tag(this), Logger.format("onNetworkQuality uid=$uid tx=$txQuality rx=$rxQuality"))
            when (uid) {
                // The local link counts as degraded when either direction reports BAD, VBAD or
                // DOWN quality.
                0 -> { // quality of the local user
                    runOnMainThread {
                        listener.onMuteAllChanged(
                            txQuality.isRetryableStatus() || rxQuality.isRetryableStatus()
                        )
                    }
                }
            }
        }

        override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
            if (Logger.level >= 2) Log.d(Logger.tag(this), Logger.format("onRemoteVideoStateChanged $uid $state $reason"))
            getUserId(uid) { userId ->
                when (state) {
                    Constants.REMOTE_VIDEO_STATE_STOPPED -> {
                        listener.onUserVideoEnabled(userId, false)
                    }

                    Constants.REMOTE_VIDEO_STATE_STARTING -> {
                        listener.onUserVideoEnabled(userId, true)
                    }

                    // While decoding, only remote mute and unmute reasons change the reported
                    // video state; other reasons are ignored.
                    Constants.REMOTE_VIDEO_STATE_DECODING -> when (reason) {
                        Constants.REMOTE_VIDEO_STATE_REASON_REMOTE_MUTED -> {
                            listener.onUserVideoEnabled(userId, false)
                        }

                        Constants.REMOTE_VIDEO_STATE_REASON_REMOTE_UNMUTED -> {
                            listener.onUserVideoEnabled(userId, true)
                        }
                    }
                }
            }
        }

        override fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
            if (Logger.level >= 2) Log.d(Logger.tag(this), Logger.format("onRemoteAudioStateChanged $uid $state $reason"))
            runOnMainThread {
                // the owner accepts the call once remote audio starts
                if (!audioOnly && isOwner() && state == Constants.REMOTE_AUDIO_STATE_STARTING) {
                    accept()
                }
                getUserId(uid) { userId ->
                    when (state) {
                        Constants.REMOTE_AUDIO_STATE_STOPPED -> {
                            listener.onUserMicMuted(userId, false)
                        }

                        Constants.REMOTE_AUDIO_STATE_STARTING -> {
                            listener.onUserMicMuted(userId, true)
                        }

                        Constants.REMOTE_AUDIO_STATE_DECODING -> when (reason) {
                            Constants.REMOTE_AUDIO_REASON_REMOTE_MUTED -> {
                                listener.onUserMicMuted(userId, false)
                            }

                            Constants.REMOTE_AUDIO_REASON_REMOTE_UNMUTED -> {
                                listener.onUserMicMuted(userId, true)
                            }
                        }
                    }
                }
            }
        }

        override fun onAudioVolumeIndication(
            infos: Array<out AudioVolumeInfo>?,
            speakers: Int
        ) {
            if (Logger.level >= 2) Log.d(Logger.tag(this), Logger.format("onAudioVolumeIndication $speakers"))
            runOnMainThread {
                // Volumes are scaled from the engine's 0 to 255 range, so 51 becomes 0.2. Users
                // whose account is not yet known are skipped rather than retried.
                infos?.forEach { info ->
                    getUserIdByUid(info.uid)
                        ?.let { listener.onVolumeChanged(it, info.volume/255F) }
                }
            }
        }

        override fun onUserInfoUpdated(uid: Int, info: UserInfo?) {
            if (Logger.level >= 2) Log.d(Logger.tag(this), Logger.format("onUserInfoUpdated $uid"))
        }

        override fun onError(err: Int) {
            runOnMainThread {
                listener.onError(RtcEngine.getErrorDescription(err))
            }
        }

        override fun onStreamMessage(uid: Int, streamId: Int, bs: ByteArray?) {
            // The payload is decoded as UTF-8 and dispatched after the sender's account id is
            // resolved.
            bs?.toString(Charsets.UTF_8)?.let { message ->
                if (Logger.level >= 2) Log.d(Logger.tag(this), Logger.format("onStreamMessage $uid $message"))
                getUserId(uid) { userId ->
                    handleMessage(userId, message)
                }
            }
        }

        override fun onStreamMessageError(uid: Int, streamId: Int, error: Int, missed: Int, cached: Int) {
            if (Logger.level >= 2) Log.d(Logger.tag(this), Logger.format("osStreamMessageError uid=$uid streamId=$streamId error=$error"))
        }

        private fun Int.isRetryableStatus() = listOf(
            Constants.QUALITY_DOWN, Constants.QUALITY_VBAD, Constants.QUALITY_BAD
        ).contains(this)
    }

    /**
     * Emits onDisconnected once above-threshold frames have stopped for 1 second. The frames come
     * only while the mic is muted and only when the call is audio-only, owned or accepted.
     */
    private fun observeRecordAmplitude() {
        amplitudeMonitor.amplitudeChanges
            .doOnNext {
                if (Logger.level >= 2) Log.d(Logger.tag(this), Logger.format("subscribeToRecordAmplitudeChanges.onNext $it"))
            }
            .filter { it > UPPER_BOUND }
            .filter {
                (audioOnly || isOwner() || accepted)
            }
            .debounce(1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                listener.onDisconnected()
            }.let(disposables::add)
    }

    /**
     * Resolves an engine uid to the app's account id on the main thread. Each attempt waits 200
     * ms, and when the account is still unknown, the null result makes Single.fromCallable fail.
     * retryWhen then resubscribes 200 ms later, so lookups repeat until one succeeds or
     * `disposables` is cleared.
     */
    private fun getUserId(uid: Int, onSuccess: (Long) -> Unit) {
        if (Logger.level >= 2) Log.d(Logger.tag(this), Logger.format("getUserId $uid"))
        Single.fromCallable { getUserIdByUid(uid) }
            .delay(200L, TimeUnit.MILLISECONDS)
            .retryWhen { errors -> errors.delay(200L, TimeUnit.MILLISECONDS) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { userId -> onSuccess(userId!!) }
            .let(disposables::add)
    }

    private fun runOnMainThread(action: () -> Unit) {
        // The observer stays in `disposables` only while the action is pending, so clearing it
        // cancels queued actions. Errors go to the global RxJava handler instead of being lost.
        val observer = object : DisposableCompletableObserver() {
            override fun onComplete() {
                disposables.delete(this)
            }

            override fun onError(e: Throwable) {
                disposables.delete(this)
                RxJavaPlugins.onError(e)
            }
        }
        disposables.add(observer)
        Completable.fromAction(action)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    // text after the first space, or "" when there is none
    private fun String.trimLeadingSpaces() = dropWhile { it != ' ' }.drop(1)

    /**
     * Shared wire format for the lock and background-music flags.
     */
    private fun Boolean.toOnOff() = if (this) "on" else "off"

    /**
     * Engine uid 0 denotes the local user. For others, the engine's user account string, which is
     * set from the join id, is parsed back to the app id; it is null while the engine has not yet
     * learned the account.
     */
    private fun getUserIdByUid(uid: Int) =
        if (uid == 0) listener.getLocalUserId() else UserInfo()
            .apply { rtcEngine?.getUserInfoByUid(uid, this) }.userAccount?.toLong()

    private fun isOwner() = ownerId == listener.getLocalUserId()

    private fun sendMessage(message: String) {
        // With no messenger, nothing is sent.
        messenger?.sendMessage(rtcEngine, dataStreamId, message)
    }

    private fun RtcEngine.setVideoEncoderConfigurationEx(number: Int) {
        // Resizes encoding for the given participant count; audio-only or non-video calls skip it.
        if (videoEnabled) updateVideoEncoderConfiguration(number)
    }

    /**
     * The owner broadcasts "notifyBgm <position>" while music is playing and "notifyBgm off"
     * otherwise. The listener is notified for every user, not only the owner.
     */
    private fun notifyBgmStateIfNecessary() {
        if (isOwner()) {
            sendMessage(
                "$BGM_PREFIX ${(callState.state as? MixingState.PlayingState)?.position ?: false.toOnOff()}"
            )
        }
        listener.onRejoined()
    }
}
