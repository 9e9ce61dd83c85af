/*
 * Screen for a match call that the presenter drives: taps on the mic, speaker, hang-up and menu
 * buttons go to the presenter, and the presenter calls back through the MatchCallView methods to
 * switch the layout between a searching state and a connected state. showGender sets up the
 * searching state with a running ripple and a close icon. showUser shows the opponent, the call
 * controls and a duration label that updates once a second. Waiting sound, vibration, the accept
 * dialog and the floating call service start and stop when the presenter asks. The timer, the
 * dialog and the presenter are released in onDestroy.
 */
package jp.bralevio.android.core.matchcall

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.IOException
import java.util.concurrent.TimeUnit
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.DrawableResources
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.RawRes
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.call.floatingbutton.FloatCallViewService
import jp.bralevio.android.core.call.floatingbutton.OverlayPermissionHelper
import jp.bralevio.android.core.config.ActionSheetStyle
import jp.bralevio.android.core.config.CallButtonStyle
import jp.bralevio.android.core.model.Gender
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.utils.view.getTintedDrawable
import jp.bralevio.android.utils.view.setOnActionClickListener
import jp.bralevio.android.utils.view.setOnToggleClickListener
import jp.bralevio.android.utils.view.unsafeLazy
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import app.logging.ArgsBundler
import app.util.date.TimeFormatter

/**
 * Boolean intent extra read in onStart; a launch without it counts as not rejoining.
 */
private const val EXTRA_REJOIN_CALL = "EXTRA_REJOIN_CALL"

class MatchCallActivity :
    BaseActivity(),
    MatchCallView {
    /**
     * Koin builds the presenter with this activity as its parameter, so the presenter can call
     * back into the view methods below.
     */
    private val presenter: MatchCallPresenter by inject { parametersOf(this) }

    private val operations: CallButtonStyle by inject()
    private val callStateStore: ActionSheetStyle by inject()
    private val callSettings: FeatureFlags by inject()
    private val floatingCallController = OverlayPermissionHelper(this, this)
    /**
     * Resolved from Koin on first use, by the component name operations gives; used only by
     * showGender to put a gender placeholder in the search image.
     */
    private val genderIconLoader: ImageLoader by unsafeLazy {
        get<ImageLoader>(named(operations.matchCallPlaceholderImageLoaderComponentName)) { parametersOf(this) }
    }

    private val avatarLoader: ImageLoader by unsafeLazy {
        get<ImageLoader>(named(operations.imageLoaderComponentName)) { parametersOf(this) }
    }

    /**
     * Also created on first use, but named by callStateStore, and handed only to AcceptCallDialog.
     */
    private val notifier: ImageLoader by unsafeLazy {
        get<ImageLoader>(named(callStateStore.imageLoaderComponentName)) { parametersOf(this) }
    }

    /**
     * Non-null only after the waiting sound has started; stopRingtone releases it and sets it back
     * to null.
     */
    private var ringPlayer: MediaPlayer? = null
    /**
     * At most one timer runs, because startCallTimer disposes the previous subscription before
     * storing a new one.
     */
    private var timerSubscription: Disposable? = null

    /**
     * Most recent accept dialog, kept so that a new dialog, or onDestroy, can dismiss it first.
     */
    private var pendingDialog: AcceptCallDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.core_activity_match_call)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        operations.applyHangUpButton(findViewById(ViewResourceIds.buttonCancelOrHang))
        operations.applyMicOffButton(findViewById(ViewResourceIds.buttonMicOff))
        operations.applySpeakerButton(findViewById(ViewResourceIds.buttonSpeakerOn))
        operations.applyRippleBackground(findViewById(ViewResourceIds.viewRipple))
        operations.applyImageViewStyle(findViewById(ViewResourceIds.imageAvatar))

        setOnToggleClickListener(findViewById(ViewResourceIds.buttonMicOff), presenter::toggleMicrophone)
        setOnToggleClickListener(findViewById(ViewResourceIds.buttonSpeakerOn), presenter::toggleSpeaker)
        setOnActionClickListener(findViewById(ViewResourceIds.buttonCancelOrHang)) {
            presenter.hangUp()
        }
        setOnActionClickListener(findViewById(ViewResourceIds.buttonMenu), presenter::showUserMenu)

        // Requested on every creation, including recreation; showFloatingCallView later checks
        // canDrawOverlay and does nothing without the permission.
        floatingCallController.requestOverlayPermission()

        // A non-null bundle means the activity is being recreated, so the presenter is told to
        // resume the saved call rather than start a new search.
        if (savedInstanceState != null) {
            presenter.onRecreated()
        }
    }

    /**
     * Timer and dialog are torn down before the presenter is told and before super runs, so
     * neither outlives the screen.
     */
    override fun onDestroy() {
        cancelCallTimer()
        pendingDialog?.dismiss()
        pendingDialog = null
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets later reads of intent, such as the rejoin flag in
        // onStart, see the newest launch's extras.
        setIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not just the first.
        presenter.start(intent.getBooleanExtra(EXTRA_REJOIN_CALL, false))

        // showUser makes the ripple INVISIBLE, so the animation restarts here only while no
        // opponent is shown; onStop pauses it under the same test.
        if (findViewById<View>(ViewResourceIds.viewRipple).visibility != View.INVISIBLE) {
            setRippleVisible(true)
        }
    }

    override fun onStop() {
        if (findViewById<View>(ViewResourceIds.viewRipple).visibility != View.INVISIBLE) {
            setRippleVisible(false)
        }
        presenter.onStop()
        super.onStop()
    }

    override fun onBackPressed() {
        // The activity is not finished on back; the whole task goes to the background and the
        // activity stays alive.
        moveTaskToBack(true)
    }

    /**
     * Searching state: the ripple is made visible and animated, the status text, avatar and call
     * controls are hidden, the avatar image is cleared, any duration timer stops, and the hang-up
     * button shows a close icon.
     */
    override fun showGender(opponentGender: Gender) {
        // A null URL leaves the loader's placeholder of that gender in the view.
        genderIconLoader.loadAvatar(null, opponentGender, findViewById(ViewResourceIds.imagePlaceholderFindMatch))
        findViewById<View>(ViewResourceIds.viewRipple).visibility = View.VISIBLE
        setRippleVisible(true)

        listOf<View>(
            findViewById(ViewResourceIds.textCallStatus),
            findViewById(ViewResourceIds.imageAvatar),
            findViewById(ViewResourceIds.buttonMicOff),
            findViewById(ViewResourceIds.buttonSpeakerOn),
            findViewById(ViewResourceIds.buttonMenu)
        )
            .forEach { it.visibility = View.GONE }

        findViewById<TextView>(ViewResourceIds.textPrimary)
            .setText(StringResources.core_call_match_loading_message)
        findViewById<ImageView>(ViewResourceIds.imageAvatar).setImageDrawable(null)

        cancelCallTimer()

        findViewById<ImageView>(ViewResourceIds.buttonCancelOrHang)
            .setImageDrawable(
                getTintedDrawable(
                    DrawableResources.core_ic_close,
                    ColorRes.core_ic_on_dark
                )
            )
    }

    /**
     * Connected state, the reverse of showGender: the ripple stops and turns INVISIBLE, which also
     * keeps onStart and onStop from animating it again. The controls reappear with the opponent's
     * nickname and avatar, and the duration timer starts.
     */
    override fun showUser(opponentUser: User) {
        setRippleVisible(false)
        findViewById<View>(ViewResourceIds.viewRipple)
            .visibility = View.INVISIBLE

        listOf<View>(
            findViewById(ViewResourceIds.textCallStatus),
            findViewById(ViewResourceIds.imageAvatar),
            findViewById(ViewResourceIds.buttonMicOff),
            findViewById(ViewResourceIds.buttonSpeakerOn),
            findViewById(ViewResourceIds.buttonMenu)
        )
            .forEach { it.visibility = View.VISIBLE }

        findViewById<TextView>(ViewResourceIds.textPrimary)
            .text = opponentUser.nickname
        findViewById<ImageView>(ViewResourceIds.imageAvatar)
            .let {
                avatarLoader.loadAvatar(
                    opponentUser,
                    it
                )
            }
        startCallTimer()

        findViewById<ImageView>(ViewResourceIds.buttonCancelOrHang)
            .setImageDrawable(
                getTintedDrawable(
                    DrawableResources.core_ic_call_hang,
                    ColorRes.core_ic_on_dark
                )
            )
    }

    /**
     * Only the view's activated flag changes here; the value comes from the caller.
     */
    override fun setMicOffActivated(activated: Boolean) {
        findViewById<ImageView>(ViewResourceIds.buttonMicOff).isActivated = activated
    }

    override fun setSpeakerOnActivated(activated: Boolean) {
        findViewById<ImageView>(ViewResourceIds.buttonSpeakerOn).isActivated = activated
    }

    /**
     * Stopping first means a repeated call never leaves an earlier player or vibration running
     * beside the new one. An IOException while preparing the ringtone is swallowed, and vibration
     * is then not started either, since it comes after.
     */
    override fun startWaitingSound() {
        stopWaitingSound()
        try {
            startWaitingRingtone()
            startVibration()
        } catch (e: IOException) {
            // ignore
        }
    }

    /**
     * Any dialog still showing is dismissed before the new one replaces it in pendingDialog, so at
     * most one accept dialog is tracked.
     */
    override fun showAcceptCallDialog(
        opponentUser: User,
        maxSeconds: Long,
        onAccept: () -> Unit,
        onCancel: () -> Unit
    ) {
        pendingDialog?.dismiss()
        val dialog =
            AcceptCallDialog(
                this,
                callStateStore,
                callSettings, notifier, opponentUser,
                maxSeconds, onAccept, onCancel
            )

        dialog.show()
        pendingDialog = dialog
    }

    override fun hideFloatingCallView() {
        // Stops the same service that showFloatingCallView starts.
        stopService(Intent(this, FloatCallViewService::class.java))
    }

    override fun dismissAcceptCallDialog() {
        // Only dismisses; the reference stays in pendingDialog until it is replaced or cleared in
        // onDestroy.
        pendingDialog?.dismiss()
    }

    /**
     * The timer stops so the status text keeps the disconnect message. The mic, hang-up and
     * speaker buttons are disabled and drawn at half opacity, and the activity finishes 1000 ms
     * after the message is set.
     */
    override fun showDisconnected() {
        cancelCallTimer()

        listOf<ImageView>(
            findViewById(ViewResourceIds.buttonMicOff),
            findViewById(ViewResourceIds.buttonCancelOrHang),
            findViewById(ViewResourceIds.buttonSpeakerOn)
        )
            .forEach {
                it.isEnabled = false
                it.alpha = 0.5f
            }

        findViewById<TextView>(ViewResourceIds.textCallStatus).let {
            it.setText(StringResources.core_call_disconnect)
            it.postDelayed({
                finish()
            }, 1000)
        }
    }

    override fun showFloatingCallView() {
        // Without overlay permission no service is started at all.
        if (!floatingCallController.canDrawOverlay()) {
            return
        }

        // getInfo may return null; the service then gets a null thumbnail and a null gender.
        val info = presenter.getInfo()
        val opponentUser = info?.opponentUser
        startService(
            ArgsBundler.putArgs(
                Intent(this, FloatCallViewService::class.java),
                FloatCallViewService.Args(
                    FloatCallViewService.CallMode.MATCH,
                    opponentUser?.profileIconThumbnail,
                    opponentUser?.gender
                )
            )
        )
    }

    override fun onCallStarted() {
        startCallTimer()
    }

    override fun close() {
        finish()
    }

    /**
     * Also runs before every startWaitingSound; with no player, stopRingtone only clears the
     * field, and cancelling an idle vibrator has no effect.
     */
    override fun stopWaitingSound() {
        try {
            stopRingtone()
            stopVibration()
        } catch (e: IOException) {
            // ignore
        }
    }

    private fun startWaitingRingtone() {
        // openRawResourceFd gives null when the raw resource cannot be opened as a descriptor, for
        // example when it is stored compressed; the sound is then skipped without error.
        val afd = resources.openRawResourceFd(RawRes.core_match_call_waiting) ?: return
        ringPlayer = MediaPlayer().apply {
            // Looping keeps the waiting sound going until stopRingtone is called from
            // stopWaitingSound.
            isLooping = true
            try {
                setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            } finally {
                afd.close()
            }
            // prepare is synchronous, so playback starts only after the data is ready.
            prepare()
            start()
        }
    }

    private fun stopRingtone() {
        ringPlayer?.run {
            // stop is called only while playing, but release always runs so the player's native
            // resources are freed.
            if (isPlaying) {
                stop()
            }
            release()
        }
        ringPlayer = null
    }

    private fun startVibration() {
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Alternating off and on times in milliseconds: wait 0, buzz 50, pause 100, buzz 50, pause
        // 800, so one cycle lasts 1000 ms. The repeat index 0 loops the whole pattern until
        // stopVibration cancels it.
        val pattern = longArrayOf(
            0, 50, 100, 50, 800
        )
        // From Android O the waveform also carries amplitudes: 0 for the pause slots and 50 out of
        // 255 for the two buzzes. Older versions use the pattern call with the device's default
        // strength.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(
                VibrationEffect.createWaveform(
                    pattern, intArrayOf(
                        0, 50, 0, 50, 0
                    ), 0
                )
            )
        } else {
            vibrator.vibrate(pattern, 0)
        }
    }

    private fun stopVibration() {
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.cancel()
    }

    /**
     * Only passes the active state to operations.setRippleActive; the callers set the view's
     * visibility themselves.
     */
    private fun setRippleVisible(visible: Boolean) {
        val rippleView = findViewById<View>(ViewResourceIds.viewRipple)
        operations.setRippleActive(rippleView, visible)
    }

    private fun startCallTimer() {
        cancelCallTimer()

        // interval(1, 1, SECONDS) first emits after one second, then every second, on a background
        // scheduler; observeOn moves each tick to the main thread before the TextView is touched.
        // The label comes from presenter.getCallDuration rather than from a tick count, so
        // restarting the timer does not reset the shown duration.
        timerSubscription = Observable.interval(1, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                findViewById<TextView>(ViewResourceIds.textCallStatus)
                    .text =
                    TimeFormatter.formatMinutesSeconds(
                        presenter.getCallDuration()
                    )
            }
    }

    private fun cancelCallTimer() {
        // Clearing the field after dispose makes repeated calls do nothing.
        timerSubscription?.dispose()
        timerSubscription = null
    }

    companion object Launcher {
        /**
         * Marks the launch as a rejoin, which onStart passes to the presenter as the rejoin
         * state.
         */
        fun createRejoinIntent(context: Context): Intent = Intent(
            context,
            MatchCallActivity::class.java
        )
            .putExtra(EXTRA_REJOIN_CALL, true)
    }
}
