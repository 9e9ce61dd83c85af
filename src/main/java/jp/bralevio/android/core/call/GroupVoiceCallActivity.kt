/*
 * Runs the group voice call screen: a three-column grid of participants, the call control buttons,
 * a status line, received gifts and top or bottom warnings, all driven by GroupCallViewModel's
 * state flow. onCreate sets the window flags, subscribes to state, wires the views and then
 * reports the screen open; onResume and onPause report whether it is visible. Event handlers often
 * read live data from the injected CallManager, AgoraEngine and MyCallManager instead of only the
 * event payload. Volume updates reach only participants whose view holder is currently attached to
 * the grid.
 */
package jp.bralevio.android.core.call

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.children
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import formatter.DurationFormatter
import gift.ReceiveGiftItem
import jp.bralevio.android.core.utils.ImageLoader
import app.logging.putArgs
import jp.bralevio.agora.AgoraEngine
import jp.bralevio.agora.CallManager
import jp.bralevio.agora.CallSession
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.databinding.CoreActivityGroupCallVoiceBinding
import jp.bralevio.android.core.model.Gender
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.common.view.BindingAdapter
import jp.bralevio.common.view.onClick
import jp.bralevio.common.view.onSingleClick
import jp.bralevio.common.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import permission.PermissionType
import giftview.ReceiveGiftHolder
import tooltip.Tooltip
import tooltip.TooltipManager
import jp.bralevio.android.core.config.ActionSheetStyle as BottomSheetViewConfig
import jp.bralevio.android.core.config.CallButtonStyle as CallViewConfig

class GroupVoiceCallActivity : BaseActivity() {
    private val commonViewConfig: BottomSheetViewConfig by inject()
    private val viewConfig: CallViewConfig by inject()
    private val myCall: MyCallManager by inject()
    private val call: CallManager by inject()
    private val engine: AgoraEngine by inject()
    private val tooltips: TooltipManager by inject()

    /**
     * Inflated on first access, which is the setContentView call in onCreate; the NONE mode
     * assumes access only from the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        CoreActivityGroupCallVoiceBinding.inflate(layoutInflater)
    }

    /**
     * Resolved from the activity's Koin scope under the circle_image_loader qualifier, with this
     * activity passed as a parameter; being lazy, it is first resolved when an adapter creates a
     * holder, not while the activity is being constructed.
     */
    private val imageLoader: ImageLoader by lazy(LazyThreadSafetyMode.NONE) {
        // evaluated for its getter's side effects before the loader is resolved
        commonViewConfig
        getKoin().get<ImageLoader>(named("circle_image_loader")) {
            parametersOf(this@GroupVoiceCallActivity)
        }
    }

    /**
     * Each participant cell forwards a click on its bound user to vm.onCallUserClick.
     */
    private val usersAdapter: BindingAdapter =
        BindingAdapter(
            {
                UserItemHolder(imageLoader, viewConfig) { vm.onCallUserClick(it.user) }
            },
        )

    private var receiveGiftAdapter = BindingAdapter(
        { ReceiveGiftHolder(imageLoader) },
    )

    override val vm: GroupCallViewModel by viewModel()

    /**
     * Hands the block-user view model to BaseActivity alongside vm.
     */
    override fun getSubVms(): List<BaseViewModel<*>> = listOf(vm.blockUserViewModel)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code other than RESULT_OK, cancellation included, reaches the view model as
        // false.
        vm.onReturnToCallScreen(requestCode, resultCode == RESULT_OK)
    }

    @Suppress("LongMethod")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // These flags let the call appear over the lock screen and wake the display, keep the
        // screen on during the call, and mark the window secure so its content is kept out of
        // screenshots and non-secure displays.
        with(window) {
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
            addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
            addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        }

        // The bottom warning stays hidden until a warningMessage arrives in state.
        with(binding.textWarningBottom) {
            visibility = View.GONE
        }

        // The observer is set up before the views are wired, but flowWithLifecycle collects only
        // once the lifecycle reaches STARTED, so no state is applied until onCreate has finished.
        initVmObserver()
        initToolbar()
        initButtons()
        initRecyclerView()
        initReceiveGiftRecyclerView()

        vm.onOpenScreen()

        // The callback is empty, so the outcome of the overlay permission request is not acted on
        // here.
        checkPermissions(PermissionType.DrawOverlay) {}
    }

    override fun onResume() {
        super.onResume()
        vm.onShowScreen()
    }

    override fun onPause() {
        super.onPause()
        vm.onHideScreen()
    }

    /**
     * Searches only the child views currently attached to the grid, so it returns null for a user
     * scrolled off-screen; every holder is cast to UserItemHolder.
     */
    private fun getUserBinding(userId: String): UserItemHolder? {
        return binding.recyclerParticipants.children
            .map(binding.recyclerParticipants::getChildViewHolder)
            .map { usersAdapter.getBindingHolder(it) as UserItemHolder }
            .firstOrNull { it.userId == userId }
    }

    /**
     * Does nothing when the user's cell is not attached.
     */
    private fun updateAudioVolume(userId: String, volumeUnitRatio: Float) {
        val userBinding = getUserBinding(userId)
        userBinding?.updateVolume(volumeUnitRatio, true)
    }

    /**
     * Lock and BGM start disabled and are enabled later by updateButtons once the session reports
     * whether this user is host; camera, video and accept buttons are hidden on this voice-only
     * screen.
     */
    private fun initButtons() {
        with(binding.layoutButtons) {
            viewConfig.setupLockButton(buttonLock, false)
            viewConfig.setupBgmButton(buttonBgm, false)
            viewConfig.setupSpeakerButton(buttonSpeakerOn)
            listOf(buttonSwitchCamera, buttonVideo, buttonAccept).onEach { it.visibility = View.GONE }
            buttonLock.isVisible = corePreferences.isCallLockEnabled()
            // evaluated for its getter's side effects before the BGM button is shown
            featureConfig
            buttonBgm.isVisible = true
            buttonBgm.isEnabled = false
            buttonLock.isEnabled = false
            buttonLock.onSingleClick { navigator.goCallAccessSettings() }
            buttonSpeakerOn.onClick { vm.onSpeakerButtonClick() }
            buttonBgm.onClick { navigator.goBgmSettings() }
            buttonMicOff.onClick { vm.onMicrophoneButtonClick() }
            buttonHang.onSingleClick { vm.onButtonHangClick() }
            buttonGift.onSingleClick { vm.onClickButtonGift() }
        }
    }

    private fun initReceiveGiftRecyclerView() {
        binding.recyclerReceiveGift.adapter = receiveGiftAdapter
    }

    private fun initRecyclerView() {
        with(binding.recyclerParticipants) {
            // Three participants per row.
            layoutManager = GridLayoutManager(context, 3)
            adapter = usersAdapter
            overScrollMode = View.OVER_SCROLL_NEVER
        }
    }

    private fun initToolbar() {
        with(binding.layoutCallToolbar) {
            listOf(textWarningTop, buttonInvite).onEach { view -> view.visibility = View.GONE }
            buttonSettings.onSingleClick { navigator.goCallAudioSettings() }
            buttonInvite.onClick { vm.onInviteClick() }
        }
    }

    /**
     * For a GiftTooltip the tooltip is dropped when the gift button is hidden; for any other
     * tooltip the badge is hidden and nothing is shown. vm.shouldSkipTooltip is passed as a
     * lambda, so it is read when the tooltip shows, 500 ms after posting, not now.
     */
    private fun initTooltip(tooltip: Tooltip) = with(binding) {
        val buttonGift = (tooltip as? Tooltip.GiftTooltip)?.let {
            layoutButtons.buttonGift
        }
        if (buttonGift != null && !buttonGift.isVisible) return@with
        layoutButtons.textNewBadgeGift.visibility = View.GONE
        if (buttonGift != null) {
            buttonGift.postDelayed(
                {
                    tooltips.show(
                        buttonGift,
                        tooltip,
                        { vm.shouldSkipTooltip },
                        giftNavigator::goSelectUsers,
                    )
                },
                500L,
            )
        }
    }

    private fun initVmObserver() =
        vm.state
            .flowWithLifecycle(lifecycle)
            .onEach { state ->
                state.showReceiveGift?.consume { updateReceiveGifts(it) }
                state.updateButton?.consume { updateButtons(it) }
                state.updateDuration?.consume { updateDuration(it) }
                state.updateUi?.consume { updateUi(it) }
                // Marked handled before its content is read, so an event with null content is
                // still used up.
                state.updateUsersView?.takeUnless { it.hasBeenHandled }?.let {
                    it.hasBeenHandled = true
                    it.content?.run {
                        updateUsersView()
                    }
                }
                state.updateAudioVolume?.takeUnless { it.hasBeenHandled }?.let {
                    it.hasBeenHandled = true
                    it.content?.run {
                        updateAudioVolume(this.userId, this.volumeUnitRatio)
                    }
                }
                // Unlike the events, the warning is applied again on every emission.
                state.warningMessage?.let { updateWarningMessage(it.messageId, it.isTopWarning) }
                state.shouldShowFloatCallButton?.takeUnless { it.hasBeenHandled }?.let {
                    it.hasBeenHandled = true
                    it.content?.run {
                        // True starts the floating call service and false stops it.
                        if (this) showFloatCallButton() else hideFloatCallButton()
                    }
                }
                state.tooltip?.consume { initTooltip(it) }
                state.showRatingCall?.consume { navigator.goRatingCall(it.request) }
            }.launchIn(lifecycleScope)

    /**
     * Refreshes the status text, then asks the view model to load users it lacks and to show the
     * request-unmute dialog if needed.
     */
    private fun updateUi(session: CallSession) {
        updateDuration(session)
        vm.loadMissingUsers()
        vm.showRequestLiftMuteDialogIfNecessary()
    }

    private fun updateButtons(session: CallSession) =
        with(binding.layoutButtons) {
            buttonSpeakerOn.isActivated = engine.isSpeakerOn()
            // The mic button's look depends only on whether the Owner role is muted, while its
            // activated state turns on when any role is muted.
            viewConfig.setupMicButton(
                buttonMicOff,
                engine.audioMutedBy().contains(AgoraEngine.Role.Owner),
            )
            buttonMicOff.isActivated = engine.audioMutedBy().isNotEmpty()
            // Example: a host alone in the call has one user id, so BGM stays disabled until a
            // second participant joins, and it is disabled again whenever any role is muted.
            buttonBgm.isEnabled = session.isHost && call.session.userIds.size > 1 && engine.audioMutedBy().isEmpty()
            buttonBgm.isActivated = session.isHost && myCall.isBgmPlaying
            // Only the host can change the lock, while its activated state mirrors the locked call
            // setting.
            buttonLock.isEnabled = session.isHost
            buttonLock.isActivated = myCall.callSetting.locked

            layoutGiftConferenceCall.visibility = View.GONE
            // evaluated for its getter's side effects before the gift layout is hidden
            featureConfig
            layoutGift.visibility = View.GONE
            // Invisible rather than gone, so the badge keeps its layout space after being seen.
            textNewBadgeGift.isInvisible = corePreferences.hasSeenGiftBadge()
            // The anchor view follows the gift button's visibility.
            viewTopButtonsAnchor2.isVisible = buttonGift.isVisible
            buttonGift.setImageDrawable(
                AppCompatResources.getDrawable(
                    this@GroupVoiceCallActivity,
                    2131231144,
                )!!,
            )
        }

    private fun updateWarningMessage(messageId: Int, isTopWarning: Boolean) {
        // A null string hides the chosen warning view; otherwise it is shown with that text.
        val messageText = getStringOrNull(messageId)
        val textWarning =
            if (isTopWarning) {
                binding.layoutCallToolbar.textWarningTop
            } else {
                binding.textWarningBottom
            }
        textWarning.text = messageText
        if (messageText != null) {
            textWarning.visibility = View.VISIBLE
        } else {
            textWarning.visibility = View.GONE
        }
    }

    private fun updateUsersView() {
        // Reads the live session from CallManager, not the session carried by any event.
        val session = call.session

        usersAdapter.submitList(
            session.userIds
                .filterNot { it.isEmpty() }
                .map {
                    // Example: in mute mode, a participant with Audio among its media types is
                    // marked active and one without is not; outside mute and listen modes everyone
                    // is marked active.
                    val isSpeaking = session.participant(it).mediaTypes.contains(MyCall.Session.MediaKind.Audio)
                    // A user not found by MyCallManager is shown as a blank User carrying only the
                    // id.
                    UserItemHolder.UserItemModel(
                        myCall.findUser(it) ?: User().apply { id = it.toLong() },
                        (!session.isMuteMode && !session.isListenMode) || isSpeaking,
                        false,
                        true,
                        false,
                        false,
                        it == session.ownerId,
                        session.userIds.size,
                        true,
                    )
                }.sortedBy { !it.isOwner },
        )
    }

    /**
     * Connected calls show the formatted duration of CallManager's session, calls not yet
     * connected and not ended show a fixed string, and ended calls show empty text.
     */
    private fun updateDuration(session: CallSession) {
        binding.textCallStatus.text =
            if (session.isConnected) DurationFormatter.format(call.session.duration())
            else if (!session.isEnded) {
                getString(2131886386)
            } else {
                ""
            }
    }

    private fun updateReceiveGifts(list: List<ReceiveGiftItem>) {
        receiveGiftAdapter.submitList(list)
    }

    private fun showFloatCallButton() {
        // Returns without starting the service when canShowFloatCall rejects this activity and
        // call.
        if (!OverlayPermissionChecker.canShowFloatCall(this, call)) return
        val intent = Intent(this, FloatCallViewService::class.java)
        val userList = call.session.userIds
        // Icons stay in user-id order, with null for users MyCallManager does not know.
        val profileIcons = userList.map { myCall.findUser(it)?.profileIconThumbnail }
        startService(
            intent.putArgs(
                FloatCallViewService.Args(
                    FloatCallViewService.CallMode.GroupVoice,
                    profileIcons,
                    Gender.NONE.value,
                    false,
                ),
            ),
        )
    }

    private fun hideFloatCallButton() {
        // Stopping a service that is not running has no effect, so this is safe to call
        // repeatedly.
        stopService(Intent(this, FloatCallViewService::class.java))
    }
}
