/*
 * Shows a ringing or ongoing call driven by the shared CallManager. onResume subscribes to the
 * manager's stateSubject on the main thread, and each CallState goes through updateCallState. That
 * method swaps the incoming and in-call layouts, runs a one-second Timer while connected, and on
 * IDLE dims the screen and closes it after a second. Buttons write back to the same manager to
 * toggle microphone and speaker or to accept or leave the call. When a conference is active, the
 * other user's profile is fetched on the io scheduler and shown on the main thread.
 */
package jp.bralevio.android.core.call

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import jp.bralevio.android.utils.view.setOnClick
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Timer
import jp.bralevio.android.core.R
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.call.CallManager.CallState
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.utils.ImageLoader
import kotlinx.android.synthetic.main.activity_calling.*
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

class CallingActivity : BaseActivity() {

    private val api by inject<AppApi>()
    private val callingManager by inject<CallManager>()
    private val imageLoader by inject<ImageLoader>(named("square"))

    private var stateSubscription: Disposable? = null

    /**
     * Non-null only while a duration count runs; stopTimer cancels and clears it, and onDestroy
     * calls it so the Timer thread does not outlive the screen.
     */
    private var durationTimer: Timer? = null

    private fun scheduleClose() {
        // The Handler binds to the calling thread's looper, which is the main thread when reached
        // from the state subscription, and runs CloseRunnable one second later.
        Handler().postDelayed(CloseRunnable(this), 1000L)
    }

    private fun startTimer() {
        // Cancels any running timer first, so a repeated CONNECTED or JOINED state restarts the
        // count instead of stacking a second Timer.
        stopTimer()
        if (durationTimer == null) {
            val timer = Timer()
            timer.schedule(DurationTask(this), 1000L, 1000L)
            durationTimer = timer
        }
    }

    private fun stopTimer() {
        durationTimer?.cancel()
        durationTimer = null
    }

    private fun updateMic(enable: Boolean) {
        // Here enable means muted, so the manager gets the inverse: with the microphone on, a
        // click passes true, turning the microphone off and showing the mute-on icon as selected.
        callingManager.isMicrophoneOn = !enable
        buttonMic.setImageResource(
            if (enable)
                R.drawable.ic_call_mute_on
            else
                R.drawable.ic_call_mute_off
        )
        buttonMic.isSelected = enable
    }

    private fun updateSpeaker(enable: Boolean) {
        callingManager.isSpeakerOn = enable
        buttonSpeaker.setImageResource(
            if (enable)
                R.drawable.ic_call_speaker_on
            else
                R.drawable.ic_call_speaker_off
        )
        buttonSpeaker.isSelected = enable
    }

    override fun onBackPressed() {
        moveTaskToBack(true)
    }

    override fun onDestroy() {
        stopTimer()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.CallingActivityTheme)

        setContentView(R.layout.activity_calling)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // listeners

        buttonMic.setOnClick { updateMic(callingManager.isMicrophoneOn) }

        // Negating the current value makes each click a toggle, e.g. speaker off becomes on.
        buttonSpeaker.setOnClick { updateSpeaker(!callingManager.isSpeakerOn) }

        buttonAccept.setOnClick { callingManager.acceptCall() }

        buttonHang.setOnClick { callingManager.leaveCall() }

        buttonDecline.setOnClick { callingManager.leaveCall() }

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see the newest one, not the one that
        // created the activity.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()

        // onResume runs on every return to the screen, so the old subscription is dropped first;
        // otherwise each resume would add another state handler.
        stateSubscription?.dispose()
        val newStateSubscription = callingManager.stateSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CallStateHandler(this), CallStateErrorHandler)
        addDisposable(newStateSubscription)
        stateSubscription = newStateSubscription

        // The profile is only looked up when the manager holds a conference; otherwise the name
        // and avatar stay as they are.
        callingManager.activeConference?.let { session ->
            addDisposable(
                api
                    .getUserProfile(session.userId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(ProfileHandler(this), ProfileErrorHandler)
            )
        }
    }

    private fun updateCallState(state: CallState) {
        when (state) {
            CallState.INCOMING -> {
                incomingLayout.visibility = View.VISIBLE
                incallLayout.visibility = View.GONE
                buttonAccept.visibility = View.VISIBLE
                textCallStatus.setText(R.string.call_incoming)
            }
            CallState.OUTGOING, CallState.JOINING -> {
                incomingLayout.visibility = View.VISIBLE
                incallLayout.visibility = View.GONE
                buttonAccept.visibility = View.GONE
                textCallStatus.setText(R.string.call_connecting)
            }
            CallState.CONNECTED, CallState.JOINED -> {
                incomingLayout.visibility = View.GONE
                incallLayout.visibility = View.VISIBLE
                startTimer()
            }
            // IDLE ends the call: the hang button is disabled and both layouts are dimmed to half
            // opacity so they stay visible during the one-second close delay.
            CallState.IDLE -> {
                stopTimer()
                buttonHang.isEnabled = false
                incomingLayout.alpha = 0.5f
                incallLayout.alpha = 0.5f
                textCallStatus.setText(R.string.call_disconnect)
                scheduleClose()
            }
            else -> {
                // Any state not handled above leaves the call and finishes at once, without the
                // delayed close.
                callingManager.leaveCall()
                finish()
            }
        }
    }

    private fun updateUser(user: User) {
        textNickname.text = user.nickname
        imageLoader.loadAvatar(user, imageProfileIcon)
    }

    companion object {

        /**
         * These module-internal static accessors let code outside the class reach the activity's
         * private manager and update methods.
         */
        @JvmStatic
        internal fun callingManagerOf(activity: CallingActivity) = activity.callingManager

        @JvmStatic
        internal fun updateSpeakerOf(activity: CallingActivity, enable: Boolean) =
            activity.updateSpeaker(enable)

        @JvmStatic
        internal fun updateMicOf(activity: CallingActivity, enable: Boolean) =
            activity.updateMic(enable)

        @JvmStatic
        internal fun updateCallStateOf(activity: CallingActivity, callState: CallState) =
            activity.updateCallState(callState)

        @JvmStatic
        internal fun updateUserOf(activity: CallingActivity, user: User) =
            activity.updateUser(user)

    }

}
