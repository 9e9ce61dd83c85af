package jp.bralevio.android.core.call

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.logging.putArgs
import interactor.CallInteractor
import interactor.UserInteractor
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import jp.bralevio.agora.AgoraEngine
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.common.BlockUserViewModel
import jp.bralevio.android.core.config.CallButtonStyle
import jp.bralevio.android.core.databinding.CorePartCallButtonsBinding
import jp.bralevio.android.core.databinding.CorePartCallToolbarBinding
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.common.viewmodel.BaseViewModel
import sound.CallSoundPlayer
import tooltip.TooltipManager
import tracking.Analytics
import tracking.AnalyticsEvent
import vibration.CallVibrator
import java.util.concurrent.TimeUnit

/**
 * Runs a one-to-one call screen (voice or video) over the user's call [callManager]: its buttons
 * (microphone, speaker, camera, hang up, gift), its status line and warnings, the other side's
 * profile, and the floating call button while the screen is away. The screen hands in its views
 * and is told of each change of the session ([onSessionUpdate]), of the other side
 * ([setOpponentUser]) and of voices ([onLocalAudioLevel]). The call itself is started before the
 * screen opens; the screen closes when it ends.
 */
class CallDelegate(
    val blockUserViewModel: BlockUserViewModel,
    val activity: BaseActivity,
    private val analytics: Analytics,
    private val viewConfig: CallButtonStyle,
    @Suppress("UNUSED_PARAMETER") featureConfig: feature.FeatureConfig,
    private val mediaProjectionData: CallSoundPlayer,
    private val repository: CallVibrator,
    val callManager: MyCall,
    callData: MyCall,
    private val agoraEngine: AgoraEngine,
    private val layoutCallToolbar: CorePartCallToolbarBinding,
    private val layoutButtons: CorePartCallButtonsBinding,
    private val textCallStatus: TextView,
    private val textWarningBottom: TextView,
    private val onSessionUpdate: (MyCall.Session) -> Unit,
    private val setOpponentUser: (User) -> Unit,
    private val onLocalAudioLevel: (String, Float) -> Unit,
    private val corePreferences: Boolean,
    private val onClickGift: () -> Unit,
    private val userInteractor: UserInteractor,
    @Suppress("UNUSED_PARAMETER") userManagerProvider: CallInteractor,
    @Suppress("UNUSED_PARAMETER") receiveGiftAdapterSubmitList: (List<gift.ReceiveGiftItem>) -> Unit,
    @Suppress("UNUSED_PARAMETER") tooltipManager: TooltipManager,
    private val isGiftEnabled: Boolean,
    private val closeBetaGift: () -> Unit,
) {
    /** The call as the video screen names it. */
    val call: MyCall = callData

    /** The view model whose common state the screen shows. */
    val vm: BaseViewModel<*> get() = blockUserViewModel

    /** The screen is in front (the voice screen names it [isResumed]). */
    var isInForeground = false

    var isResumed: Boolean
        get() = isInForeground
        set(value) {
            isInForeground = value
        }

    /** The other side of the call, once read. */
    var opponentUser: User? = null
        private set

    private val disposables = CompositeDisposable()
    private var wasOpponentConnected = false

    fun onCreate() {
        agoraEngine.setSpeakerOn(corePreferences)
        with(viewConfig) {
            setupMicButton(layoutButtons.buttonMicOff)
            setupSpeakerButton(layoutButtons.buttonSpeakerOn)
            setupVideoButton(layoutButtons.buttonVideo, R.drawable.call_ic_video_on, R.drawable.call_ic_video_off)
            applyHangUpButton(layoutButtons.buttonHang)
        }
        val isVideo = callManager.currentSessionState().isVideoCall()
        listOf(layoutButtons.buttonAccept, layoutButtons.buttonBgm, layoutButtons.buttonLock, layoutButtons.layoutGiftConferenceCall)
            .forEach { it.visibility = View.GONE }
        layoutButtons.buttonVideo.visibility = if (isVideo) View.VISIBLE else View.GONE
        layoutButtons.buttonSwitchCamera.visibility = if (isVideo) View.VISIBLE else View.GONE
        layoutCallToolbar.textWarningTop.visibility = View.GONE
        textWarningBottom.visibility = View.GONE
        layoutButtons.buttonMicOff.setOnClickListener {
            agoraEngine.setAudioMutedBy(if (agoraEngine.audioMutedBy().isEmpty()) setOf(AgoraEngine.Role.Me) else emptySet())
            updateButtons()
        }
        layoutButtons.buttonSpeakerOn.setOnClickListener {
            agoraEngine.setSpeakerOn(!agoraEngine.isSpeakerOn())
            updateButtons()
        }
        layoutButtons.buttonVideo.setOnClickListener {
            agoraEngine.setVideoMutedBy(if (agoraEngine.videoMutedBy().isEmpty()) setOf(AgoraEngine.Role.Me) else emptySet())
            updateViews()
        }
        layoutButtons.buttonSwitchCamera.setOnClickListener { agoraEngine.switchCamera() }
        layoutButtons.buttonHang.setOnClickListener { agoraEngine.hangUp() }
        layoutButtons.buttonGift.setOnClickListener { if (isGiftEnabled) onClickGift() else closeBetaGift() }
        disposables.add(callManager.sessionChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onSessionUpdate))
        disposables.add(callManager.events()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                when (event) {
                    is MyCall.Event.VolumeChanged -> onLocalAudioLevel(event.userId, event.volumeUnitRatio)
                    MyCall.Event.BadSignal -> showWarning(layoutCallToolbar.textWarningTop)
                    MyCall.Event.MutedSpeaking -> showWarning(textWarningBottom)
                    else -> Unit
                }
            })
        disposables.add(Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { updateCallStatus() })
        activity.lifecycle.addObserver(object : androidx.lifecycle.DefaultLifecycleObserver {
            override fun onDestroy(owner: androidx.lifecycle.LifecycleOwner) {
                disposables.clear()
                mediaProjectionData.stop()
            }
        })
    }

    /**
     * The session changed: the screen redraws, the other side is read once it is known, and an
     * ended call closes the screen (with the hang-up tone when the other side left).
     */
    fun onSessionUpdate(session: MyCall.Session) {
        if (!session.isActive()) {
            if (session.endReason != null || wasOpponentConnected) mediaProjectionData.playHangUpTone()
            analytics.track(AnalyticsEvent("call_end"))
            activity.finish()
            return
        }
        if (session.isOpponentConnected && !wasOpponentConnected) repository.vibrateOnConnect()
        wasOpponentConnected = session.isOpponentConnected
        val opponentId = session.opponentUserId()
        if (opponentId != null && opponentUser?.id?.toString() != opponentId) {
            disposables.add(userInteractor.getUser(opponentId.toLong())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ user ->
                    opponentUser = user
                    setOpponentUser(user)
                }, {}))
        }
        onSessionUpdate.invoke(session)
        updateButtons()
        updateCallStatus()
    }

    fun updateButtons() {
        layoutButtons.buttonMicOff.isActivated = agoraEngine.audioMutedBy().isNotEmpty()
        layoutButtons.buttonSpeakerOn.isActivated = agoraEngine.isSpeakerOn()
        layoutButtons.buttonVideo.isActivated = agoraEngine.videoMutedBy().isNotEmpty()
    }

    /** The call's time once the other side is in, "connecting" before. */
    fun updateCallStatus() {
        val session = callManager.currentSessionState()
        textCallStatus.text = when {
            !session.isActive() -> ""
            session.isOpponentConnected -> formatter.DurationFormatter.format(session.duration())
            else -> activity.getString(R.string.core_call_connecting)
        }
    }

    fun updateViews() {
        updateButtons()
        onSessionUpdate.invoke(callManager.currentSessionState())
    }

    /** The screen goes away during the call: the floating call button takes over. */
    fun onPause() {
        isInForeground = false
        val session = callManager.currentSessionState()
        if (!session.isActive() || !OverlayPermissionChecker.canShowFloatCall(activity, callManager)) return
        val video = session.isVideoCall()
        activity.startService(
            Intent(activity, FloatCallViewService::class.java).putArgs(
                FloatCallViewService.Args(
                    if (video) FloatCallViewService.CallMode.Video else FloatCallViewService.CallMode.Voice,
                    listOf(opponentUser?.profileIconThumbnail),
                    opponentUser?.gender,
                    video,
                ),
            ),
        )
    }

    private fun showWarning(view: TextView) {
        view.visibility = View.VISIBLE
        view.postDelayed({ view.visibility = View.GONE }, 4_000)
    }
}
