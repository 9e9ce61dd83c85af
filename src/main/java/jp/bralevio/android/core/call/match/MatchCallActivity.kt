/*
 * Runs the screen for a voice call between matched users, from waiting for an opponent to talking
 * with them. The view model's state flow drives almost every change. Each emission sets the status
 * text, the waiting sound, the voice ripple and the buttons, and it fires one-shot events that
 * open or close the accept dialog, the floating call service and the warning texts. Button clicks
 * go back to the view model or to the navigators. The waiting sound and vibration share one
 * MediaPlayer field, and every start first stops and releases the previous player.
 */
package jp.bralevio.android.core.call.match

import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.WindowManager

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope

import dialog.MatchCallAcceptDialogHolder


import app.logging.putArgs

import gift.ReceiveGiftItem as ReceiveGift

import giftview.ReceiveGiftHolder as ReceiveGiftBinder

import jp.bralevio.android.core.utils.ImageLoader

import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.call.FloatCallViewService
import jp.bralevio.android.core.databinding.CoreActivityCallVoiceBinding
import jp.bralevio.android.core.databinding.CoreItemCallUserVoiceBinding
import jp.bralevio.android.core.model.Gender
import jp.bralevio.android.core.model.realm.User
import tooltip.Tooltip
import tooltip.TooltipManager
import jp.bralevio.common.view.BindingAdapter
import jp.bralevio.common.view.animator
import jp.bralevio.common.view.onClick
import jp.bralevio.common.view.onSafeClick
import jp.bralevio.common.view.scale
import jp.bralevio.common.viewmodel.BaseViewModel

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

import permission.PermissionType as Permission

import jp.bralevio.android.core.config.CallButtonStyle as CallViewConfig
import jp.bralevio.android.core.config.ActionSheetStyle as CommonViewConfig
import java.io.IOException

class MatchCallActivity : BaseActivity() {

    private val viewConfig: CallViewConfig by inject()
    private val commonViewConfig: CommonViewConfig by inject()
    private val tooltips: TooltipManager by inject()

    private var acceptDialogHolder: MatchCallAcceptDialogHolder? = null
    private var mediaPlayer: MediaPlayer? = null
    private var isOpponentMatched = false

    /**
     * Built on first use and never synchronized, so it must only be read on the main thread.
     */
    private val binding: CoreActivityCallVoiceBinding by lazy(LazyThreadSafetyMode.NONE) {
        CoreActivityCallVoiceBinding.inflate(
            layoutInflater
        )
    }

    override val vm: MatchCallViewModel by viewModel()
    /**
     * Builds a new list on every read, holding the block-user view model.
     */
    override fun getSubVms(): List<BaseViewModel<*>> = listOf(vm.blockUserViewModel)

    private val imageLoader: ImageLoader by lazy(LazyThreadSafetyMode.NONE) {
        createImageLoader(this)
    }
    /**
     * The factory lambda builds a ReceiveGiftBinder from the lazy circle image loader.
     */
    private var receiveGiftAdapter = BindingAdapter(
        { createReceiveGiftAdapter(this) }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        initToolbar()
        initButtons()
        initUserCallVoice()
        initReceiveGiftRecyclerView()
        initVmObserver()

        // The empty callback means nothing runs after the check; the overlay permission is only
        // read again later, in showFloatCallView.
        checkPermissions(Permission.DrawOverlay) {}
    }

    override fun onResume() {
        super.onResume()
        vm.onResume()
        // The view model is resumed before the ripple restarts, and on pause the ripple stops
        // before the view model pauses.
        if (!isOpponentMatched) setWaitingCallRippleAnimating(true)
    }

    override fun onPause() {
        super.onPause()
        setWaitingCallRippleAnimating(false)
        vm.onPause()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    override fun onDestroy() {
        stopWaitingSound()
        vm.onDestroy()
        super.onDestroy()
    }

    private fun createImageLoader(activity: MatchCallActivity): ImageLoader {
        // Resolves the loader from the activity's Koin scope under the "circle_image_loader"
        // qualifier, passing the activity as the injection parameter.
        return activity.getKoin().get(named("circle_image_loader")) {
            parametersOf(activity)
        }
    }

    /**
     * flowWithLifecycle collects only while the activity is at least STARTED and starts collecting
     * again on each restart. The latest state can therefore arrive again, which is why the events
     * below are marked as handled.
     */
    private fun initVmObserver() = vm.state
        .flowWithLifecycle(lifecycle)
        .onEach { state ->
            state.textCallStatus?.let(::setStatusText)
            // Runs on every emission; a waiting sound that is already playing is left running.
            updateWaitingSound(state.playWaitingSound)
            // Volumes of 0.05 or lower are dropped inside updateAudioVolume.
            state.audioVolume?.let { updateAudioVolume(it.toFloat()) }
            state.showFloatCallView?.consume(::showFloatCallView)
            state.showMatchedOpponent?.consume(::showMatchedOpponent)
            state.showFindingMatch?.consume(::showFindingMatch)
            // One-shot events: take the content only the first time it is seen
            state.showMatchCallAcceptDialog?.let { event ->
                if (!event.hasBeenHandled) {
                    // Setting the flag before showing the dialog keeps a repeated emission of the
                    // same state from opening a second dialog.
                    event.hasBeenHandled = true
                    event.content?.let { args ->
                        showMatchCallAcceptDialog(args.opponentUser, args.onAccept, args.onCancel)
                    }
                }
            }
            state.hideMatchCallAcceptDialog?.let { event ->
                if (!event.hasBeenHandled) {
                    event.hasBeenHandled = true
                    event.content?.let {
                        hideMatchCallAcceptDialog()
                    }
                }
            }
            state.hideFloatCallView?.let { event ->
                if (!event.hasBeenHandled) {
                    event.hasBeenHandled = true
                    event.content?.let {
                        hideFloatCallView()
                    }
                }
            }
            state.updateButtonsVisibility?.consume(::updateButtonsVisibility)
            state.setWarningTextTopVisible?.consume(::setWarningTextTopVisible)
            state.setWarningTextBottomVisible?.consume(::setWarningTextBottomVisible)
            state.navigateToInAppReportUser?.consume(navigator::goInAppReportUser)
            state.initTooltips?.consume(::initTooltip)
            state.showReceiveGift?.consume(::updateReceiveGifts)
            // Button states are not events; they are applied again on every emission.
            updateButtons(
                isMuteActive = state.isMuteActive,
                isOpponentMuted = state.isOpponentMuted,
                isSpeakerActive = state.isSpeakerActive,
                isBgmEnabled = state.isBgmEnabled,
                isBgmActive = state.isBgmActive,
            )
        }
        .launchIn(lifecycleScope)

    private fun createReceiveGiftAdapter(activity: MatchCallActivity) =
        ReceiveGiftBinder(activity.imageLoader)

    private fun updateWaitingSound(playWaitingSound: Boolean) {
        if (playWaitingSound) {
            if (mediaPlayer == null) playWaitingSound()
        } else {
            stopWaitingSound()
        }
    }

    private fun updateButtons(
        isMuteActive: Boolean,
        isOpponentMuted: Boolean,
        isSpeakerActive: Boolean,
        isBgmEnabled: Boolean,
        isBgmActive: Boolean
    ) = with(binding) {
        layoutButtons.buttonMicOff.isActivated = isMuteActive
        layoutButtons.buttonSpeakerOn.isActivated = isSpeakerActive
        layoutButtons.buttonBgm.isActivated = isBgmActive
        // The BGM button can be visible and still disabled. isActivated only picks the drawable
        // state.
        layoutButtons.buttonBgm.isEnabled = isBgmEnabled

        // When the opponent is muted, the mute overlay shows and the voice ripple is hidden, so
        // volume updates have nothing visible to animate.
        layoutCallUserVoice.backgroundImageMute.isVisible = isOpponentMuted
        layoutCallUserVoice.imageMute.isVisible = isOpponentMuted
        layoutCallUserVoice.viewVoiceCallRipple.isVisible = !isOpponentMuted
    }

    internal fun updateButtonsVisibility(visible: Boolean) = with(binding) {
        // The BGM button shares the visibility of the mic and speaker buttons and the call
        // toolbar.
        layoutButtons.buttonBgm.isVisible = visible
        listOf(
            layoutButtons.buttonMicOff,
            layoutButtons.buttonSpeakerOn,
            layoutCallToolbar.root
        ).forEach { it.isVisible = visible }
    }

    private fun initButtons() = binding.layoutButtons.run {
        viewConfig.setupBgmButton(buttonBgm, false)
        viewConfig.setupMicButton(buttonMicOff)
        viewConfig.setupSpeakerButton(buttonSpeakerOn)
        // Video, camera, accept, lock and gift controls do not apply to a match voice call, so
        // they are removed from layout with GONE.
        listOf(
            buttonSwitchCamera,
            buttonVideo,
            buttonAccept,
            buttonLock,
            layoutGift,
            layoutGiftConferenceCall,
        ).forEach { it.visibility = View.GONE }

        buttonMicOff.onClick(vm::onMicrophoneButtonClick)
        buttonSpeakerOn.onClick(vm::onSpeakerButtonClick)
        buttonHang.onSafeClick(vm::hang)
        // The BGM button opens the BGM settings and does not toggle anything here.
        buttonBgm.onClick(navigator::goBgmSettings)
        buttonGiftConferenceCall.onSafeClick(vm::onClickButtonGift)
    }

    private fun initReceiveGiftRecyclerView() = binding.layoutCallUserVoice.run {
        recyclerReceiveGift.adapter = receiveGiftAdapter
    }

    private fun initToolbar() = binding.layoutCallToolbar.run {
        buttonInfo.onSafeClick(vm::onMenuClick)
        buttonSetting.onSafeClick(navigator::goCallAudioSettings)
    }

    internal fun initTooltip(tooltip: Tooltip) = with(binding.layoutButtons) {
        // Only the GiftConferenceCall tooltip has an anchor view; every other tooltip gives a null
        // target.
        val target = when (tooltip) {
            is Tooltip.GiftTooltip -> buttonGiftConferenceCall
            else -> null
        }
        // With a null target the new badge is still hidden, but the safe call below posts nothing,
        // so no tooltip appears.
        if (target?.visibility == View.VISIBLE || target == null) {
            textNewBadgeGiftConferenceCall.isVisible = false

            // The 500 ms delay lets the button finish layout before the tooltip is placed against
            // it. The skip lambda is evaluated by the tooltip manager, and accepting the tooltip
            // opens the gift list.
            target?.postDelayed({
                tooltips.show(
                    target,
                    tooltip,
                    { vm.shouldSkipTooltip },
                    {},
                    { giftNavigator.goGiftList() }
                )
            }, 500)
        }
    }

    private fun initUserCallVoice() = binding.layoutCallUserVoice.run {
        textName.visibility = View.GONE
        textMessage.setText(R.string.waiting_opponent_on_call)

        viewConfig.setupCallWaitingRipple(viewCallWaitingRipple)
        viewConfig.setupVoiceCallRipple(viewVoiceCallRipple)
        viewConfig.setupUserImageLayout(imageLayout)
    }

    /**
     * Stopping first keeps at most one MediaPlayer alive and stops the vibration from stacking.
     */
    private fun playWaitingSound() {
        stopWaitingSound()
        try {
            playSound()
            playVibration()
        } catch (e: IOException) {
        }
    }

    private fun setStatusText(text: String) = with(binding) {
        textCallStatus.text = text
    }

    private fun setWaitingCallRippleAnimating(animate: Boolean) = with(binding) {
        // The background is the ripple that setupCallWaitingRipple set; the style that set it switches it.
        viewConfig.setRippleActive(layoutCallUserVoice.viewCallWaitingRipple, animate)
    }

    internal fun setWarningTextBottomVisible(visible: Boolean): Unit = with(binding) {
        textWarningBottom.isVisible = visible

        if (visible) {
            // Hides itself 4 000 ms later. The call with false does not post again, so the timer
            // runs once per show.
            textWarningBottom.postDelayed({
                setWarningTextBottomVisible(visible = false)
            }, 4_000)
        }
    }

    internal fun setWarningTextTopVisible(visible: Boolean): Unit = with(binding.layoutCallToolbar) {
        textWarningTop.isVisible = visible

        if (visible) {
            textWarningTop.postDelayed({
                setWarningTextTopVisible(visible = false)
            }, 4_000)
        }
    }

    internal fun showFindingMatch(opponentGender: Gender) = with(binding) {
        isOpponentMatched = false
        setWaitingCallRippleAnimating(true)

        layoutCallUserVoice.run {
            // Until a match is found, the opponent picture is a placeholder chosen by gender.
            imagePlaceholderCallVoice.setImageResource(imageLoader.getGenderPlaceholderRes(opponentGender))
            textMessage.visibility = View.VISIBLE
        }
        layoutButtons.run {
            layoutGiftConferenceCall.isVisible = false
            viewTopButtonsAnchor2.isVisible = false
        }
    }

    internal fun showFloatCallView(opponentUser: User?) {
        // Without overlay permission nothing is shown and the call goes on without the floating
        // view.
        if (!hasPermissions(Permission.DrawOverlay)) {
            return
        }

        val serviceIntent = Intent(this, FloatCallViewService::class.java)
        val args = FloatCallViewService.Args(
            FloatCallViewService.CallMode.Match,
            listOf(opponentUser?.profileIconThumbnail),
            opponentUser?.gender,
            false
        )
        startService(serviceIntent.putArgs(args))
    }

    private fun hideFloatCallView() {
        stopService(Intent(this, FloatCallViewService::class.java))
    }

    private fun showMatchCallAcceptDialog(
        opponentUser: User,
        onAccept: () -> Unit,
        onCancel: () -> Unit
    ) {
        // Dismissing the previous holder first keeps two accept dialogs from stacking.
        acceptDialogHolder?.dismiss()
        acceptDialogHolder = MatchCallAcceptDialogHolder(
            this,
            commonViewConfig,
            featureConfig,
            imageLoader,
            opponentUser,
            onAccept,
            onCancel,
        )
        acceptDialogHolder!!.show()
    }

    private fun hideMatchCallAcceptDialog() {
        // The holder reference is kept after dismissing, and the next show dismisses it again
        // before replacing it.
        acceptDialogHolder?.dismiss()
    }

    internal fun showMatchedOpponent(opponentUser: User) = with(binding) {
        // Stopping the waiting ripple marks that the search is over. The real user icon then
        // replaces the gender placeholder.
        isOpponentMatched = true
        setWaitingCallRippleAnimating(false)

        layoutCallUserVoice.run {
            imageLoader.loadAvatar(opponentUser, imagePlaceholderCallVoice, false)
            textMessage.visibility = View.GONE
        }
        layoutCallToolbar.run {
            textNickname.text = opponentUser.nickname
        }
        layoutButtons.run {
            layoutGiftConferenceCall.isVisible = false
            // isInvisible keeps the badge's space, so the layout does not shift once the badge has
            // been seen.
            textNewBadgeGiftConferenceCall.isInvisible =
                corePreferences.hasSeenGiftBadge()
            // The second anchor only takes space when the conference gift button is visible.
            viewTopButtonsAnchor2.isVisible =
                buttonGiftConferenceCall.visibility == View.VISIBLE
            buttonGift.setImageDrawable(
                AppCompatResources.getDrawable(
                    this@MatchCallActivity,
                    R.drawable.core_button_gift_5s
                )!!
            )
        }
    }

    private fun playSound() {
        // If no descriptor is returned, no sound plays, but the vibration in playWaitingSound
        // still starts.
        val afd = resources.openRawResourceFd(R.raw.call_waiting_opponent) ?: return
        mediaPlayer = MediaPlayer().apply {
            // Looping keeps the waiting tone playing until stopSound releases the player.
            isLooping = true
            afd.use { setDataSource(it.fileDescriptor, it.startOffset, it.length) }
            prepare()
            start()
        }
    }

    private fun playVibration() {
        val vibrator = ContextCompat.getSystemService(this, Vibrator::class.java)
        // Start without a delay
        // Each element then alternates between vibrate, sleep, vibrate, sleep...
        val pattern = longArrayOf(0, 50, 100, 50, 800)

        // The last argument repeats the pattern from index 0 until cancelled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later an amplitude of 0 marks the pauses. Traced, the pattern runs: no
            // start delay, vibrate 50 ms, pause 100, vibrate 50, pause 800. That is one 1 000 ms
            // cycle, repeated from index 0.
            val amplitudes = intArrayOf(0, 50, 0, 50, 0)
            vibrator?.vibrate(VibrationEffect.createWaveform(pattern, amplitudes, 0))
        } else {
            vibrator?.vibrate(pattern, 0)
        }
    }

    private fun stopSound() {
        mediaPlayer?.run {
            // stop() is only called while playing; the player is released either way, and the
            // field is cleared so the next start makes a new one.
            if (isPlaying) stop()
            release()
        }
        mediaPlayer = null
    }

    private fun stopWaitingSound() = try {
        stopSound()

        val v = ContextCompat.getSystemService(this, Vibrator::class.java)
        // Cancels any vibration on the device's vibrator, including the repeating waveform started
        // in playVibration.
        v?.cancel()
    } catch (e: IOException) {
        // ignore
    }

    private fun updateAudioVolume(volumeUnitRatio: Float) {
        // Volumes at or below 0.05 are ignored, so the ripple is not animated for near silence.
        if (volumeUnitRatio <= 0.05f) {
            return
        }

        binding.layoutCallUserVoice.run {
            // Scales by three times the ratio, capped at 1.3. A ratio of 0.2 gives 0.6, and 0.5
            // gives 1.5, which is capped to 1.3. After that the ripple shrinks back to 1 and then
            // turns transparent.
            viewVoiceCallRipple.alpha = 1f
            viewVoiceCallRipple.animator()
                .scale((volumeUnitRatio * 3f).coerceAtMost(1.3f))
                .withEndAction { updateAudioVolumeInstant(this) }
        }
    }

    private fun updateAudioVolumeInstant(
        binding: CoreItemCallUserVoiceBinding
    ) = binding.run {
        // Runs as the end action of the volume pulse. It returns the ripple to its normal size,
        // then hides it through hideVoiceRipple.
        viewVoiceCallRipple.animator().scale(1f)
            .withEndAction { hideVoiceRipple(this) }
    }

    private fun hideVoiceRipple(binding: CoreItemCallUserVoiceBinding) = binding.run {
        viewVoiceCallRipple.alpha = 0f
    }

    internal fun updateReceiveGifts(receiveGifts: List<ReceiveGift>) {
        // The adapter receives the whole list of gifts, not only the changes.
        receiveGiftAdapter.submitList(receiveGifts)
    }
}
