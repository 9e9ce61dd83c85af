/*
 * Runs one-to-one match audio calls. startCall claims the shared call session, asks the server for
 * a conference call, then sets up either the Agora or the Kurento engine and records the call.
 * Engine callbacks reach a CallListener, which moves the state from IDLE through CONNECTING,
 * CONNECTED and CALLING, and onChannelLeft tears everything down and returns to IDLE. State
 * changes are pushed through stateSubject, and a call that reached CALLING is announced on
 * eventSubject when it ends. While connected, the manager is registered on EventBus, so any
 * EventFactory event makes it leave the channel.
 */
package jp.bralevio.android.core.matchcall

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.call.agora.AgoraCallController
import app.call.agora.AudioEngine
import app.logging.Logger
import app.common.util.ext.track
import app.util.date.DateHelper
import com.bralevio.webrtclib.KurentoEngine
import de.greenrobot.event.EventBus
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.analytic.AnalyticsDispatcher
import jp.bralevio.android.core.analytic.AnalyticsEvent
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.call.CallManager
import jp.bralevio.android.core.call.CallSession2
import jp.bralevio.android.core.call.NoopCallEngine
import jp.bralevio.android.core.event.EventFactory
import jp.bralevio.android.core.event.MatchCallEndedEvent
import jp.bralevio.android.core.fcm.PushNotifier
import jp.bralevio.android.core.model.realm.ConferenceCall
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.user.UserRepository

class MatchCallManager(
    private val context: Context,
    private val api: AppApi,
    private val callSession: CallSession2,
    private val analytics: AnalyticsDispatcher,
    private val appConfig: AppConfig,
    private val corePreferences: CorePreferences,
    private val userInteractor: UserRepository
) {
    /**
     * During a call each state is entered only from the one declared before it, and leaving the
     * channel always returns to IDLE.
     */
    enum class CallState {
        IDLE,
        CONNECTING,
        CONNECTED,
        CALLING
    }

    /**
     * Holds the last activeCall after a call that had left IDLE ends; nothing here clears it.
     */
    var savedCall: MatchCallInfo? = null
    var activeCall: MatchCallInfo? = null
    private val fcmManagerLazy: Lazy<PushNotifier> = lazy { PushNotifier() }
    // Engine of the current call; a no-op engine until a call is started
    private var engine: AudioEngine = NoopCallEngine()
    private var callStartedAt: Long = 0
    /**
     * Both engines are built up front, each with its own CallListener, and both listeners drive
     * the same manager state.
     */
    private val kurentoEngine = KurentoEngine(context, CallListener())
    private val agoraEngine = AgoraCallController(context, appConfig.agoraAppId, CallListener())
    var isCallEstablished: Boolean = true

    var state: CallState = CallState.IDLE
        /**
         * Emits to stateSubject only on a real change, so assigning the same state twice notifies
         * nobody; the initial IDLE is never emitted, so subscribers get nothing until the first
         * change.
         */
        private set(state) {
            if (field != state) {
                field = state
                stateSubject.onNext(state)
            }
        }
    val stateSubject: BehaviorSubject<CallState> = BehaviorSubject.create()
    val eventSubject = PublishSubject.create<MatchCallEndedEvent>()

    /**
     * Setting true clears every muter, leaving the mic live; setting false replaces the whole set
     * with only the local user, dropping any other roles.
     */
    var isMicrophoneMutersEmpty: Boolean
        get() = engine.microphoneMuters.isEmpty()
        set(value) {
            engine.microphoneMuters = if (value) emptySet() else setOf(AudioEngine.MuterRole.Me)
        }

    var isSpeakerOn: Boolean
        get() = engine.isSpeakerOn
        set(value) {
            engine.isSpeakerOn = value
        }

    fun startCall(opponentUserId: Long, opponentUser: User): Completable {
        // Fails fast when a call is already running or another owner holds the shared call
        // session; the session is released only while idle, where this manager never got the
        // claim, so a running call keeps it.
        return if (state != CallState.IDLE || !callSession.claim(this)) {
            if (state == CallState.IDLE) releaseCallSession()
            Completable.error(IllegalStateException("device is busy"))
        } else {
            // The server request runs on the io scheduler and engine setup on the main thread;
            // CONNECTING is set only after both succeed, and any failure releases the session
            // claimed above.
            api.startConferenceCall(opponentUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapCompletable {
                    startEngineCall(it.conferenceCall!!, opponentUser)
                }
                .doOnComplete {
                    state = CallState.CONNECTING
                }
                .doOnError {
                    releaseCallSession()
                }
        }
    }

    private fun startEngineCall(call: ConferenceCall, opponentUser: User): Completable {
        analytics.trackScreen("call_start")
        val id = call.id
        // Missing server fields become empty strings instead of failing here.
        val serverUrl = call.server ?: ""
        val agoraChannelName = call.agoraChannel ?: ""
        val agoraToken = call.agoraToken ?: ""
        val channel = CallManager.buildChannelId(appConfig, corePreferences, id)
        val useAgora = CallManager.isAgoraEnabled(appConfig, corePreferences)
        if (Logger.level() >= 2) {
            Log.d(Logger.tag(this), Logger.message("startCall with agora = $useAgora"))
        }
        // The chosen engine is not reset after the call, so the mute and speaker properties and
        // leaveCall keep acting on it until the next call.
        engine = if (useAgora) agoraEngine else kurentoEngine
        val localUserId = userInteractor.requireCurrentUser.id
        return engine.init(
            false,
            false,
            false,
            localUserId,
            serverUrl,
            if (useAgora) agoraChannelName else channel,
            agoraToken
        ).doOnComplete {
            // activeCall is recorded only once the engine has finished its setup.
            activeCall = MatchCallInfo(id, localUserId, opponentUser, serverUrl)
        }
    }

    fun leaveCall() {
        engine.leave()
    }

    private inner class CallListener : AudioEngine.EngineListener {

        /**
         * Only a CONNECTED call becomes CALLING, and this is where callStartedAt is stamped, so
         * callDuration measures talk time from here.
         */
        override fun onConnected() {
            if (state == CallState.CONNECTED) {
                state = CallState.CALLING
                isCallEstablished = true
                callStartedAt = DateHelper.currentTimeMillis()
            }
        }

        override fun onVolumeChanged(userId: Long, volume: Float) {
        }

        override fun onMuteAllChanged(enabled: Boolean) {
        }

        override fun onRejoined() {
        }

        override fun onUserMicMuted(userId: Long, muted: Boolean) {
        }

        override fun onUserVideoEnabled(userId: Long, enabled: Boolean) {
        }

        override fun onSpeakerChanged(isOn: Boolean) {
        }

        override fun onMessageReceived(userId: Long, reaction: String) {

        }

        /**
         * Acts only from CONNECTING, so a repeated ready callback neither re-shows the
         * notification nor registers on EventBus twice.
         */
        override fun onEngineReady() {
            if (state == CallState.CONNECTING) {
                state = CallState.CONNECTED
                fcmManagerInstance.showMatchCallNotification(
                    context,
                    StringResources.core_call_back_to_call
                )
                EventBus.getDefault().register(this@MatchCallManager)
            }
        }

        override fun onError(message: String) {
            if (Logger.level() >= 1) {
                Log.e(Logger.tag(this), Logger.message("onError $message"))
            }
            analytics.dispatchError(IllegalStateException(message))
        }

        override fun onDisconnected() {
        }

        /**
         * Order matters: reportCallEnd reads state before it is set to IDLE, so a call that
         * reached CALLING is reported with its duration. The ended event, the clearing of
         * activeCall and the session release are posted to the main looper, so they run after this
         * callback returns.
         */
        override fun onChannelLeft() {
            EventBus.getDefault().unregister(this@MatchCallManager)
            PushNotifier.cancelCallNotifications(context)
            finishConferenceCall()
            val wasCalling = state == CallState.CALLING
            if (state != CallState.IDLE) {
                savedCall = activeCall
                reportCallEnd()
            }
            state = CallState.IDLE
            Handler(Looper.getMainLooper()).post {
                if (wasCalling) {
                    eventSubject.onNext(MatchCallEndedEvent(activeCall!!.opponentUser))
                }
                activeCall = null
                releaseCallSession()
            }
        }

        override fun onUserJoined(userId: Long) {
        }

        override fun onUserLeft(userId: Long) {
        }

        override fun getLocalUserId(): Long {
            return userInteractor.requireCurrentUser.id
        }

        /**
         * Any speaking callback makes the current engine accept.
         */
        override fun onUserSpeaking(userId: Long) {
            engine.accept()
        }

        override fun onUserBanned(userId: Long) {
        }
    }

    private fun releaseCallSession() {
        callSession.release(this)
    }

    private fun reportCallEnd() {
        // For example, with callStartedAt at 1,000 and the clock at 61,000, the duration sent is
        // 60,000 ms; a call that never reached CALLING sends null.
        analytics.dispatchEvent(AnalyticsEvent.callEnd(if (state == CallState.CALLING) callDuration else null))
        analytics.trackScreen("randomcall_end")
    }

    /**
     * Counts milliseconds since onConnected last stamped callStartedAt; reportCallEnd reads it
     * only for a CALLING call.
     */
    val callDuration: Long
        get() = DateHelper.currentTimeMillis() - callStartedAt

    private fun finishConferenceCall() {
        // The finish request runs on io and is not awaited, and it is skipped when no call was
        // recorded.
        activeCall?.let {
            api.finishConferenceCall(it.roomId)
                .subscribeOn(Schedulers.io())
                .subscribe().track()
        }
    }

    private val fcmManagerInstance: PushNotifier
        get() = fcmManagerLazy.value

    /**
     * Greenrobot EventBus calls this on the main thread only while the manager is registered, from
     * onEngineReady to onChannelLeft; any EventFactory event ends the call.
     */
    fun onEventMainThread(event: EventFactory) {
        leaveCall()
    }

}
