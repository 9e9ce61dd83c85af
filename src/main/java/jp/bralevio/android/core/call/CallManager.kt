/*
 * Coordinates one conference call at a time. A start method claims the shared CallSession2 slot,
 * asks the API to start the conference, then initialises either the Agora or the Kurento engine
 * and records the session details in activeConference. Engine callbacks, delivered through the
 * inner listener, move the state from INCOMING or OUTGOING to CONNECTED and back to IDLE. They
 * also play the ringtone or waiting tone and show notifications. Leaving the channel finishes the
 * call on the server, logs its duration and releases the slot, which must happen before another
 * start can claim it.
 */
package jp.bralevio.android.core.call

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.util.Log

import app.call.agora.AgoraCallController
import app.call.agora.AudioEngine
import app.logging.DisposableUtils
import app.logging.Logger
import app.util.date.DateHelper

import com.bralevio.webrtclib.KurentoEngine

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import io.realm.RealmObject

import java.io.IOException
import java.util.concurrent.TimeUnit

import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.R
import jp.bralevio.android.core.analytic.AnalyticsDispatcher
import jp.bralevio.android.core.analytic.AnalyticsEvent
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.fcm.PushNotifier
import jp.bralevio.android.core.model.realm.ConferenceCall
import jp.bralevio.android.core.storage.DataStore
import jp.bralevio.android.core.user.UserRepository

/**
 * Drives a conference call through its states and plays the matching sounds.
 */
public class CallManager(
	private val context: Context,
	private val api: AppApi,
	private val dataStore: DataStore<RealmObject>,
	private val callSession: CallSession2,
	private val analytics: AnalyticsDispatcher,
	private val appConfig: AppConfig,
	private val corePreferences: CorePreferences,
	private val userInteractor: UserRepository
) {

	public enum class CallState {
		IDLE,
		INCOMING,
		OUTGOING,
		JOINING,
		CONNECTED,
		JOINED
	}

	private val resourcesLazy = kotlin.lazy { context.resources }
	private val fcmManagerLazy = kotlin.lazy { PushNotifier() }
	private val resources get() = resourcesLazy.value
	private val fcmManager get() = fcmManagerLazy.value
	/**
	 * Starts as a do-nothing engine, so mute, speaker, accept and leave calls before any call has
	 * started need no null checks; startEngineCall replaces it with the real engine.
	 */
	private var localEngine: AudioEngine = NoopCallEngine()
	/**
	 * Both engines are built eagerly, each with its own listener instance; startEngineCall picks
	 * one of them for each call.
	 */
	private val kurentoEngine = KurentoEngine(context, CallEngineListener())
	private val agoraEngine = AgoraCallController(context, appConfig.agoraAppId, CallEngineListener())
	/**
	 * Set when the state turns CONNECTED; getCallDuration measures from this value in
	 * milliseconds.
	 */
	private var callStartTime = 0L
    private var player: MediaPlayer? = null
	public var state = CallState.IDLE
		private set
    /**
     * Cleared at each start and set by onConnected; the one-minute answer timer reads it to decide
     * whether to leave the call.
     */
    private var remoteAnswered = false
    private var answerTimer: Disposable? = null
	/**
	 * Created with no initial value, and setState emits only on change, so subscribers see nothing
	 * until the first change away from IDLE.
	 */
	public val stateSubject: BehaviorSubject<CallState> = BehaviorSubject.create()
	public var activeConference: CallSession? = null

	//通話開始
	public fun startIncomingCall(conferenceId: Long, userId: Long): Completable {
		remoteAnswered = false
		// Because of short-circuiting, claim is only attempted while this manager is IDLE.
		return if (state == CallState.IDLE && callSession.claim(this)) {
			api.startConferenceCall(conferenceId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.flatMapCompletable {
					// For an incoming call, the given userId serves as both the engine's owner id
					// and the session's user id; a missing conferenceCall throws here and reaches
					// doOnError, which releases the slot.
					startEngineCall(it.conferenceCall!!, userId, userId)
				}
				.doOnComplete {
					// onEngineReady acts only on INCOMING or OUTGOING, so ringing depends on this
					// state being set by the time the engine reports ready.
					setState(CallState.INCOMING)
				}
				.doOnError {
					resetSession()
				}
		} else {
			// Reached while IDLE only when claim failed; release then clears the slot only if this
			// manager holds it, so another owner's claim survives.
			if (state == CallState.IDLE) resetSession()
			Completable.error(IllegalStateException("device is busy"))
		}
	}

	//通話開始
	public fun startOutgoingCall(conferenceId: Long, calleeId: Long): Completable {
		remoteAnswered = false
		return if (state == CallState.IDLE && callSession.claim(this)) {
			// The callee id is passed on as the session's user id.
			api.startConferenceCall(conferenceId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.flatMapCompletable {
					// The current user becomes the owner, and the callee becomes the session's
					// userId, which onEngineReady later invites.
					startEngineCall(it.conferenceCall!!, userInteractor.requireCurrentUser.id, calleeId)
				}
				.doOnComplete {
					setState(CallState.OUTGOING)
				}
				.doOnError { resetSession() }
		} else {
			if (state == CallState.IDLE) resetSession()
			Completable.error(IllegalStateException())
		}
	}

	/**
	 * The block is a lambda invoked immediately, so tracking, engine selection and the init call
	 * run when this method is called, not on subscription. With Agora the server's channel and
	 * token are used; otherwise the built id is used, e.g. server name tokyo and conference 42
	 * gives tokyo-42 with the prefix preference on, else 42. Null server fields become empty
	 * strings.
	 */
	private fun startEngineCall(call: ConferenceCall, ownerId: Long, userId: Long): Completable =
		{
			analytics.trackScreen("call_start")
			val conferenceId = call.id
			val server = call.server ?: ""
			val channel = call.agoraChannel ?: ""
			val token = call.agoraToken ?: ""
			val agoraChannel = CallHelper.buildChannelId(appConfig, corePreferences, conferenceId)
            val agoraEnabled = CallHelper.isAgoraEnabled(appConfig, corePreferences)
			if (Logger.level() >= 2) Log.d(Logger.tag(this), Logger.format("startCall with agora = $agoraEnabled"))
			localEngine = if (agoraEnabled) agoraEngine else kurentoEngine
			val isAudioOnly = false

			localEngine.init(
				false,
				false,
				isAudioOnly,
				ownerId,
				server,
				if (agoraEnabled) channel else agoraChannel,
				token
			).doOnComplete {
				// activeConference is filled only after init completes; isOwner is true when the
				// current user equals ownerId, which always holds for outgoing calls.
				val currentUserId = userInteractor.requireCurrentUser.id
				activeConference = CallSession().apply {
					localUserId = currentUserId
					this.userId = userId
					roomId = conferenceId
					isOwner = currentUserId == ownerId
					serverUrl = server
					callType = call.callType
				}
			}

		}()

	/**
	 * Stops the ringtone and vibration before the engine accepts.
	 */
	public fun acceptCall() {
        // Make sure we have finished playing any previous sounds
        stopAllSound()
        localEngine.accept()
	}

	public fun leaveCall() {
		localEngine.leave()
	}

	//招待
	private fun inviteUsersToCall(users: List<Long>, conferenceId: Long, serverUrl: String) {
		// The invite runs in the background and its failures are only logged; the subscription is
		// kept through DisposableUtils.
		api.inviteUsersToCall(users, conferenceId, serverUrl)
			.subscribeOn(Schedulers.io())
			.subscribe({}, { e ->
				if (Logger.level() >= 1) Log.e(Logger.tag(this), Logger.format("inviteUsersToCall error $e"))
			})
			.also { DisposableUtils.retain(it) }
	}

	private fun logCallDuration() {
		// Duration is reported only when the state is still CONNECTED; otherwise null is sent.
		// onChannelLeft calls this before switching to IDLE.
		analytics.dispatchEvent(AnalyticsEvent.callEnd(if (state == CallState.CONNECTED) getCallDuration() else null))
	}

    public fun canStartCall(): Boolean {
        // Needs both an empty shared slot and an idle manager, so a slot held by another owner
        // makes this false.
        return callSession.session == null && state == CallState.IDLE
    }

	public fun isInCall(): Boolean {
		// INCOMING is not counted, so a ringing call that has not been accepted is not reported as
		// in a call.
		return listOf(CallState.CONNECTED, CallState.JOINED, CallState.OUTGOING, CallState.JOINING).contains(state)
	}

    private fun setState(s: CallState) {
		// Repeated values emit nothing, e.g. setting IDLE while already IDLE.
		if (state != s) {
			state = s
			stateSubject.onNext(s)
		}
	}

	/**
	 * The microphone counts as on only when no role mutes it. Setting false replaces every muter
	 * with Me alone, and setting true clears every role.
	 */
	public var isMicrophoneOn: Boolean
		get() = localEngine.microphoneMuters.isEmpty()
		set(value) {
			localEngine.microphoneMuters = if (value) emptySet() else setOf(AudioEngine.MuterRole.Me)
		}

	public var isSpeakerOn: Boolean
		get() = localEngine.isSpeakerOn
		set(value) {
			localEngine.isSpeakerOn = value
		}

	/**
	 * Plays the ringtone according to the ringer mode. In normal mode it loops the tone on the
	 * ring stream and vibrates. In vibrate mode it only vibrates. Silent mode, other modes and a
	 * missing AudioManager produce nothing.
	 */
	private fun playRingtone() {
		val audio = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
		val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
		stopAllSound()
		audio?.let {
			when (it.ringerMode) {
				AudioManager.RINGER_MODE_NORMAL -> {
					//vibrate + sound
					try {
						val afd = resources.openRawResourceFd(R.raw.core_tel)
						player = MediaPlayer()
						player?.let {
							it.isLooping = true
							it.setAudioStreamType(AudioManager.STREAM_RING)
							try {
								it.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
							} finally {
								afd.close()
							}
							it.prepare()
							it.start()
						}
					} catch (e: IOException) {
						e.printStackTrace()
					}
					// The pattern waits 0 ms, vibrates 2000 ms and pauses 3000 ms; repeat index 0
					// loops it until cancelled. It runs even if loading the sound failed.
					vibrator.vibrate(longArrayOf(0, 2000, 3000), 0)
				}
				AudioManager.RINGER_MODE_SILENT -> {
				}
				AudioManager.RINGER_MODE_VIBRATE -> {
					vibrator.vibrate(longArrayOf(0, 2000, 3000), 0)
				}
				else -> {
				}
			}
		}
	}

    /**
     * Plays waiting tone while the other side has not answered yet.
     */
    private fun playWaitingTone() {
        // Plays the same tone at half volume on the voice-call stream, without vibration; any
        // earlier player is released first.
        stopAllSound()
        try {
            val afd = resources.openRawResourceFd(R.raw.core_tel)
            if (afd != null) {
                player = MediaPlayer()
                player?.let {
                    it.isLooping = true
                    it.setVolume(0.5f, 0.5f)
                    it.setAudioStreamType(AudioManager.STREAM_VOICE_CALL)
                    try {
                        it.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                    } finally {
                        afd.close()
                    }
                    it.prepare()
                    it.start()
                }
            }
        } catch (e: IOException) {
            if (Logger.level() >= 1) Log.e(Logger.tag(this), Logger.format("playWatingSound error $e"))
        }
    }

    /**
     * stop sound
     */
    private fun stopAllSound() {
        try {
            // The player is released and nulled, so the next tone creates a fresh one.
            player?.let {
                if (it.isPlaying) it.stop()
                it.release()
                player = null
            }

            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            if (vibrator != null)
                vibrator.cancel()
        } catch (e: IOException) {
            if (Logger.level() >= 1) Log.e(Logger.tag(this), Logger.format("stopAllSound error $e"))
        }
    }

	public fun getCallDuration() = DateHelper.currentTimeMillis() - callStartTime

	private fun finishCall() {
		// Does nothing when no conference was recorded.
		activeConference?.let { c ->
			api.finishConferenceCall(c.roomId)
				.subscribeOn(Schedulers.io())
				.subscribe({}, { e ->
					if (Logger.level() >= 1) Log.e(Logger.tag(this), Logger.format("finishConferenceCall error $e"))
				})
			// The local record is deactivated right after the finish request is subscribed, without
			// waiting for the server.
			dataStore.deactivateConferenceCall(c.roomId)
		}
	}

	private fun resetSession() {
		// Clears the shared slot only if this manager holds it.
		callSession.release(this)
	}

	/**
	 * Only connection, readiness, channel-left and error callbacks act here; the rest are ignored.
	 */
	private inner class CallEngineListener : AudioEngine.EngineListener {
		override fun onRejoined() {}

		override fun getLocalUserId() = userInteractor.requireCurrentUser.id

		override fun onUserSpeaking(userId: Long) {}

		override fun onUserJoined(userId: Long) {}

		override fun onUserVideoEnabled(userId: Long, enabled: Boolean) {}

		override fun onMuteAllChanged(muted: Boolean) {}

		override fun onUserMicMuted(userId: Long, muted: Boolean) {}

		override fun onUserBanned(userId: Long) {}

		override fun onSpeakerChanged(isOn: Boolean) {}

		override fun onVolumeChanged(streamId: Long, volume: Float) {}

		override fun onMessageReceived(uid: Long, reaction: String) {}

		override fun onUserLeft(userId: Long) {}

		override fun onConnected() {
			remoteAnswered = true
			// Only an incoming call moves to CONNECTED here. An outgoing call is already
			// CONNECTED, so for it this only marks the answer and stops the waiting tone.
			if (state == CallState.INCOMING) {
				setState(CallState.CONNECTED)
				callStartTime = DateHelper.currentTimeMillis()
				fcmManager.showIncomingCallNotification(context, R.string.core_call_back_to_call)
			}
            stopAllSound()
		}

		override fun onDisconnected() {}

		override fun onEngineReady() {
			when (state) {
				CallState.INCOMING -> {
					playRingtone()
					val i = Intent(context, CallActivity::class.java).apply {
						// NEW_TASK is required by Android when starting an activity from a context
						// that is not an Activity.
						flags = Intent.FLAG_ACTIVITY_NEW_TASK
					}
					context.startActivity(i)
					fcmManager.showIncomingCallNotification(context, R.string.core_call_incoming)
				}
				CallState.OUTGOING -> {
					// An outgoing call counts as CONNECTED as soon as the engine is ready, before
					// the callee answers. The callee is invited only with a nonzero room id and a
					// known server.
					setState(CallState.CONNECTED)
					callStartTime = DateHelper.currentTimeMillis()
					activeConference?.let { session ->
						val conferenceId = session.roomId
						val serverUrl = session.serverUrl
						if (conferenceId != 0L && serverUrl != null) inviteUsersToCall(listOf(session.userId), conferenceId, serverUrl)
					}
					playWaitingTone()
					fcmManager.showIncomingCallNotification(context, R.string.core_call_back_to_call)
					// Leave the call if nobody has answered within a minute
					answerTimer = Observable.timer(1, TimeUnit.MINUTES)
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe {
							if (!remoteAnswered) {
								leaveCall()
							}
						}
				}
				else -> {
				}
			}
		}

		override fun onChannelLeft() {
			// The cleanup is posted to the main thread, since this callback may come from an
			// engine thread.
			Handler(Looper.getMainLooper()).post {
				PushNotifier.cancelCallNotifications(context)
				finishCall()
				if (state != CallState.IDLE) {
					logCallDuration()
				}
				setState(CallState.IDLE)
                stopAllSound()
                activeConference = null
                answerTimer?.dispose()
                answerTimer = null
                resetSession()
            }
		}

		override fun onError(message: String) {
			// Errors are only logged and reported; the state and the session are left unchanged.
			if (Logger.level() >= 1) Log.e(Logger.tag(this), Logger.format("onError $message"))
			analytics.dispatchError(IllegalStateException(message))
		}
	}

	/**
	 * Helpers used by startEngineCall to pick the engine and the channel name.
	 */
	companion object CallHelper {

        fun buildChannelId(appConfig: AppConfig, corePreferences: CorePreferences, conferenceId: Long) =
			(if (corePreferences.isServerNamePrefixForWebrtcRoomIdEnabled) "${appConfig.serverName}-" else "") + conferenceId

		/**
		 * Agora needs both a non-blank app id and the user preference enabled.
		 */
		fun isAgoraEnabled(appConfig: AppConfig, corePreferences: CorePreferences) = appConfig.agoraAppId.isNotBlank() && corePreferences.isAgoraEnabled
	}
}
