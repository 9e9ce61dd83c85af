/*
 * Drives the screen for one call from CallManager's state stream. While resumed, each emitted
 * state goes through setState, which starts or stops a one-second timer and refreshes the status
 * text and the buttons' visibility, enabled state and alpha. The buttons toggle the microphone and
 * speaker on callManager, accept the call once RECORD_AUDIO is granted, or leave the call. On
 * pause the state subscription and timer are dropped, and a floating call button service is
 * started if a call is still active and overlays are allowed; the next resume stops that service
 * again.
 */
package jp.bralevio.android.core.call

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.core.view.postDelayed
import app.util.date.TimeFormatter
import app.logging.putArgs
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.core.R
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.call.floatingbutton.FloatCallViewService
import jp.bralevio.android.core.call.floatingbutton.OverlayPermissionHelper
import jp.bralevio.android.core.config.CallButtonStyle
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.utils.view.lazyValue
import jp.bralevio.android.utils.view.setOnClick
import jp.bralevio.android.utils.view.setOnClickAction
import kotlinx.android.synthetic.main.core_activity_call.*
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.util.concurrent.TimeUnit

class CallActivity : BaseActivity() {

    private val appApi: AppApi by inject()
    private val callManager: CallManager by inject()
    private val callButtonStyle: CallButtonStyle by inject()
    private val overlayPermissionHelper = OverlayPermissionHelper(this, this)
    /**
     * Resolved lazily from Koin under the qualifier that callButtonStyle names, with this activity
     * as the parameter, so nothing is looked up until bindUser first loads an avatar.
     */
    private val imageLoader: ImageLoader by lazyValue {
        get<ImageLoader>(named(callButtonStyle.imageLoaderComponentName)) { parametersOf(this) }
    }

    private var stateDisposable: Disposable? = null
    private var timerDisposable: Disposable? = null
    /**
     * Stays null until the profile request returns a user; until then the floating service
     * receives a null thumbnail and gender.
     */
    private var user: User? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.core_activity_call)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        with(callButtonStyle) {
            applyMicOffButton(buttonMicOff)
            applySpeakerButton(buttonSpeakerOn)
            applyCallButton(buttonAccept)
            applyHangUpButton(buttonHang)
            applyImageStyle(imageAvatar)
        }

        buttonMicOff.setOnClick(::onMicrophoneButtonClick)
        buttonSpeakerOn.setOnClick(::onSpeakerButtonClick)
        buttonAccept.setOnClickAction {
            // Only a granted permission accepts the call; a denial does nothing, so the call stays
            // in its incoming state.
            RxPermissions(this).request("android.permission.RECORD_AUDIO").subscribe { granted ->
                if (granted) {
                    callManager.acceptCall()
                }
            }
        }
        buttonHang.setOnClickAction(callManager::leaveCall)

        // Asked for at creation because the floating button shown from onPause can only be drawn
        // once overlay permission exists.
        overlayPermissionHelper.requestOverlayPermission()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        stopFloatingService()

        // Kept in a field so onPause can dispose it; each resume creates a fresh subscription,
        // which avoids duplicate state handling after repeated pause and resume cycles.
        stateDisposable = callManager.stateSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FunctionConsumer(::setState))
            .also { addDisposable(it) }

        // The profile is fetched only while a conference is active; a response without a user
        // leaves the nickname and avatar unchanged.
        callManager.activeConference?.let { session ->
            addDisposable(
                appApi.getUserProfile(session.userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { response ->
                        response.user?.let { bindUser(it) }
                    }
            )
        }
    }

    override fun onPause() {
        super.onPause()
        stateDisposable?.dispose()
        stateDisposable = null
        stopTimer()
        // Runs after stopTimer so no UI updates are scheduled while the floating button stands in
        // for this screen.
        startFloatingService()
    }

    override fun onBackPressed() {
        // Keeps the activity and the call alive instead of finishing; the resulting onPause starts
        // the floating button.
        moveTaskToBack(true)
    }

    private fun bindUser(user: User) {
        this.user = user
        textNickname.text = user.nickname
        imageLoader.loadAvatar(user, imageAvatar)
    }

    private fun setState(state: CallManager.CallState) {
        when (state) {
            // May fire on every CONNECTED or JOINED emission; startTimer disposes any running
            // interval first, so only one ticks at a time.
            CallManager.CallState.CONNECTED, CallManager.CallState.JOINED -> startTimer()
            CallManager.CallState.IDLE -> {
                stopTimer()
                // The finish waits one second so the disconnect text and dimmed, disabled buttons
                // remain visible briefly.
                finishDelayed()
            }
            else -> {
            }
        }
        updateStatusText()
        updateButtons()
    }

    private fun onMicrophoneButtonClick() {
        callManager.isMicrophoneOn = !callManager.isMicrophoneOn
        updateButtons()
    }

    private fun onSpeakerButtonClick() {
        callManager.isSpeakerOn = !callManager.isSpeakerOn
        updateButtons()
    }

    /**
     * Posting through a view runs the finish on the main thread after 1000 ms.
     */
    private fun finishDelayed(): Runnable = buttonHang.postDelayed(1000L) { finish() }

    // Shows the floating call button while the call screen is in the background
    private fun startFloatingService() {
        if (callManager.isInCall() && overlayPermissionHelper.canDrawOverlay()) {
            startService(
                Intent(this, FloatCallViewService::class.java).putArgs(
                    FloatCallViewService.Args(
                        FloatCallViewService.CallMode.ONE_TO_ONE,
                        user?.profileIconThumbnail,
                        user?.gender
                    )
                )
            )
        }
    }

    private fun stopFloatingService() {
        stopService(Intent(this, FloatCallViewService::class.java))
    }

    // Refreshes the elapsed call time every second
    private fun startTimer() {
        stopTimer()
        // The first tick arrives after one second; setState has already written the status text,
        // so the display does not wait for it.
        timerDisposable = Observable.interval(1L, 1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { updateStatusText() }
    }

    private fun stopTimer() {
        timerDisposable?.dispose()
        timerDisposable = null
    }

    private fun updateButtons() {
        val state = callManager.state

        // In IDLE the buttons keep their current visibility
        buttonAccept.isVisible = when (state) {
            CallManager.CallState.INCOMING -> true
            CallManager.CallState.IDLE -> buttonAccept.isVisible
            else -> false
        }
        listOf(buttonMicOff, buttonSpeakerOn).forEach {
            it.isVisible = when (state) {
                CallManager.CallState.CONNECTED, CallManager.CallState.JOINED -> true
                CallManager.CallState.IDLE -> it.isVisible
                else -> false
            }
        }

        // An activated mic button means the mic is muted, which is the inverse of isMicrophoneOn.
        buttonMicOff.isActivated = !callManager.isMicrophoneOn
        // Unlike the mic button, the speaker button's activated state mirrors its flag directly.
        buttonSpeakerOn.isActivated = callManager.isSpeakerOn

        listOf(buttonMicOff, buttonSpeakerOn, buttonAccept, buttonHang).forEach {
            // In IDLE all four buttons, including hang-up, are dimmed to half alpha and disabled,
            // which blocks input during the delay before finish.
            it.alpha = if (state == CallManager.CallState.IDLE) 0.5f else 1.0f
            it.isEnabled = state != CallManager.CallState.IDLE
        }
    }

    private fun updateStatusText() {
        // The when has no else branch, so a new CallState value needs a branch here before this
        // compiles.
        textStatus.text = when (callManager.state) {
            CallManager.CallState.INCOMING -> getString(R.string.core_call_incoming)
            CallManager.CallState.OUTGOING, CallManager.CallState.JOINING -> getString(R.string.core_call_connecting)
            CallManager.CallState.IDLE -> getString(R.string.core_call_disconnect)
            // Re-evaluated on every timer tick, so the elapsed time advances once per second.
            CallManager.CallState.CONNECTED, CallManager.CallState.JOINED -> TimeFormatter.formatMinutesSeconds(callManager.getCallDuration())
        }
    }
}
