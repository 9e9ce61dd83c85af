/*
 * Runs the voice call screen. It inflates the layout and passes its views, an adapter feed and its
 * own callbacks to a CallDelegate, which drives the call. The delegate calls back with session
 * changes, the opponent's profile and local audio levels, and the activity updates the opponent
 * cell from these. The delegate is built lazily and inflates the binding when it is first used. In
 * onCreate, content and styling are set up before the delegate starts. On resume, the activity
 * refreshes from an active session or finishes.
 */
package jp.bralevio.android.core.call

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager

import androidx.core.view.isVisible

import jp.bralevio.agora.CallSession
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.databinding.CoreActivityCallVoiceBinding
import jp.bralevio.android.core.databinding.CoreItemCallUserVoiceBinding
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.common.view.BindingAdapter
import jp.bralevio.common.view.prepareAnimator
import jp.bralevio.common.view.scale
import jp.bralevio.common.viewmodel.BaseViewModel

import feature.FeatureToggle
import alert.GiftDialog
import jp.bralevio.android.core.utils.ImageLoader
import giftview.ReceiveGiftHolder
import jp.bralevio.android.core.config.CallButtonStyle as CallViewConfig

import kotlin.LazyThreadSafetyMode.NONE

import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class VoiceActivity : BaseActivity() {

    private val viewConfig by inject<CallViewConfig>()

    private val giftDialog by inject<GiftDialog>()

    private val featureToggle by inject<FeatureToggle>()

    private val binding by lazy(NONE) { CoreActivityCallVoiceBinding.inflate(layoutInflater) }

    private val imageLoader: ImageLoader by lazy(NONE) {
        // resolves the view config before the loader
        viewConfig
        // The loader is resolved with the "circle_image_loader" qualifier and takes this activity
        // as its parameter.
        get<ImageLoader>(named("circle_image_loader")) { parametersOf(this) }
    }

    /**
     * Each holder is given imageLoader, so the first holder created forces the lazy loader to
     * resolve.
     */
    private val receiveGiftAdapter = BindingAdapter(
        { ReceiveGiftHolder(imageLoader) }
    )

    /**
     * Building the delegate reads binding, so this is also where the layout gets inflated. The
     * callbacks are references to this activity's internal methods.
     */
    private val delegate: CallDelegate by lazy(NONE) {
        CallDelegate(
            mediaProjectionData = get(),
            blockUserViewModel = get(),
            activity = this,
            viewConfig = viewConfig,
            featureConfig = get(),
            repository = get(),
            analytics = get(),
            callManager = get(),
            callData = get(),
            agoraEngine = get(),
            layoutCallToolbar = binding.layoutCallToolbar,
            layoutButtons = binding.layoutButtons,
            textCallStatus = binding.textCallStatus,
            textWarningBottom = binding.textWarningBottom,
            onSessionUpdate = ::onSessionUpdate,
            setOpponentUser = ::setOpponentUser,
            onLocalAudioLevel = ::onAudioVolumeChange,
            corePreferences = corePreferences.isSpeakerEnabled(),
            onClickGift = giftNavigator::goSendGiftDialog,
            userInteractor = get(),
            userManagerProvider = get(),
            receiveGiftAdapterSubmitList = { t ->
                receiveGiftAdapter.submitList(t)
            },
            tooltipManager = get(),
            isGiftEnabled = featureToggle.sendGift().isEnabled(),
            closeBetaGift = giftDialog::showCloseBetaGiftDialog,
        )
    }

    /**
     * Reading delegate.vm forces the lazy delegate, and with it the binding, to be built.
     */
    override fun getSubVms(): List<BaseViewModel<*>> = listOf(delegate.vm)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        this@VoiceActivity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        initMisc()
        initCallUserVoice()
        // This runs last, so the cell is already styled and the gift adapter attached before the
        // delegate can call back.
        delegate.onCreate()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent means later getIntent calls return the newest launch intent,
        // not the original one.
        setIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        delegate.onPause()
    }

    override fun onResume() {
        super.onResume()
        val callDelegate = delegate
        val activity = callDelegate.activity
        // The screen is back in the foreground, so the floating call view service is stopped.
        activity.stopService(Intent(activity, FloatCallViewService::class.java))
        callDelegate.isResumed = true
        val session = callDelegate.callManager.session
        // With an active session, the mute state, buttons and status text are refreshed. Otherwise
        // the call ended while the screen was away, and the activity closes.
        if (session.isActive()) {
            callDelegate.onSessionUpdate(session)
            callDelegate.updateButtons()
            callDelegate.updateCallStatus()
            return
        }
        callDelegate.activity.finish()
    }

    private fun initCallUserVoice() {
        val cellBinding: CoreItemCallUserVoiceBinding = binding.layoutCallUserVoice
        with(viewConfig) {
            cellBinding.apply {
                viewCallWaitingRipple.callRippleEffect()
                viewVoiceCallRipple.rippleEffectGradient()
                imageLayout.circleMaskVoice()
                textMessage.isVisible = false
                textName.isVisible = false
                recyclerReceiveGift.adapter = receiveGiftAdapter
            }
        }
    }

    private fun initMisc() {
        with(viewConfig) {
            binding.imageBgVoiceCall.callBackground()
        }
    }

    internal fun onAudioVolumeChange(userId: String, volumeUnitRatio: Float) {
        binding.layoutCallUserVoice.apply {
            // Ratios at or below 0.05 are ignored. A ratio of 0.3 scales the ripple to 0.9. A
            // ratio of 0.5 would give 1.5 but is capped at 1.3.
            if (volumeUnitRatio <= 0.05f) return@apply
            viewVoiceCallRipple.alpha = 1f
            viewVoiceCallRipple.prepareAnimator()
                .scale((volumeUnitRatio * 3f).coerceAtMost(1.3f))
                .withEndAction {
                    // Once the pulse finishes, the ripple shrinks back to 1 and is hidden by
                    // setting its alpha to 0.
                    viewVoiceCallRipple.prepareAnimator()
                        .scale(1f)
                        .withEndAction { viewVoiceCallRipple.alpha = 0f }
                }
        }
    }

    internal fun onSessionUpdate(session: CallSession) {
        // If no opponent id is found, the media set is empty.
        val set = OverlayPermissionChecker.opponentUserId(session)
            ?.let { session.participant(it).mediaTypes }
            ?: emptySet()

        // The mute icon shows only when the session is connected and the opponent lacks Audio. A
        // connected opponent with an empty set shows mute and hides the ripple. Before connecting,
        // the ripple stays visible.
        val isContainsMedia = session.isConnected
            && !set.contains(MyCall.Session.MediaKind.Audio)

        with(binding.layoutCallUserVoice) {
            backgroundImageMute.isVisible = isContainsMedia
            imageMute.isVisible = isContainsMedia
            viewVoiceCallRipple.isVisible = !isContainsMedia
        }
    }

    internal fun setOpponentUser(opponentUser: User) {
        binding.apply {
            layoutCallToolbar.textNickname.text = opponentUser.nickname
            // The avatar goes into the placeholder image, while the nickname goes into the
            // toolbar.
            imageLoader.loadAvatar(
                opponentUser,
                binding.layoutCallUserVoice.imagePlaceholderCallVoice,
                false,
            )
        }
    }
}
