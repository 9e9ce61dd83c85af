/*
 * Runs the group video call screen by collecting the view model's state and turning each event
 * into view changes: user tiles, control buttons, warning text, received gifts, the gift tooltip
 * and a floating call service. Each remote publisher gets a UserItemHolder tile. The tile is
 * created in layoutVideoViews the first time that user is seen and is kept in otherUserBindings.
 * The own tile and the waiting tile are built once in onCreate. Every tile is rebuilt from the
 * Session through createUserBindingItem and bound with InterestItemBinder. The button bar hides
 * itself four seconds after each UI update or tap, unless a tooltip is showing.
 */
package jp.bralevio.android.core.call

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import gift.ReceiveGiftItem
import giftview.ReceiveGiftHolder
import jp.bralevio.android.core.utils.ImageLoader
import app.logging.withArgs
import jp.bralevio.agora.AgoraEngine
import jp.bralevio.agora.CallManager
import jp.bralevio.agora.Session
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.call.UserItemHolder.UserItemModel
import jp.bralevio.android.core.databinding.CoreActivityGroupCallVideoBinding
import jp.bralevio.android.core.model.Gender
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.common.view.BindingAdapter
import jp.bralevio.common.view.InterestItemBinder
import jp.bralevio.common.view.dpToPx
import jp.bralevio.common.view.setOnSingleClickListener
import jp.bralevio.common.view.setOnThrottledClickListener
import jp.bralevio.common.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import permission.PermissionType
import tooltip.Tooltip
import tooltip.TooltipManager
import jp.bralevio.android.core.config.ActionSheetStyle as BottomSheetViewConfig
import jp.bralevio.android.core.config.CallButtonStyle as CallViewConfig

/**
 * グループビデオ通話画面を表示しユーザー入力を処理するActivity
 */
class GroupVideoCallActivity : BaseActivity() {

    /**
     * Used only as the receiver scope when the circle image loader is resolved.
     */
    private val commonViewConfig by inject<BottomSheetViewConfig>()

    private val viewConfig by inject<CallViewConfig>()
    private val myCall by inject<MyCallManager>()
    private val call by inject<CallManager>()
    private val engine by inject<AgoraEngine>()
    private val tooltips by inject<TooltipManager>()
    /**
     * Inflated on first access, which happens at setContentView in onCreate; every later view
     * access goes through this one instance.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        CoreActivityGroupCallVideoBinding.inflate(layoutInflater)
    }

    /**
     * Resolved by the "circle_image_loader" qualifier with this activity passed as a parameter,
     * and shared by all tile holders and the gift list.
     */
    private val imageLoader: ImageLoader by lazy(LazyThreadSafetyMode.NONE) {
        commonViewConfig.run {
            get<ImageLoader>(named("circle_image_loader")) {
                parametersOf(this@GroupVideoCallActivity)
            }
        }
    }

    /**
     * Kept as a single instance because removeCallbacks only cancels a pending hide when it gets
     * the same Runnable object that was posted.
     */
    private val hideButtonLayoutRunnable = Runnable { hideButtonLayout() }
    /**
     * Tile shown while nobody else has joined; its click handler does nothing.
     */
    private val waitingUserBinding by lazy(LazyThreadSafetyMode.NONE) {
        UserItemHolder(imageLoader, viewConfig) {}
    }
    /**
     * Tapping your own tile shows or hides the button bar instead of opening a user.
     */
    private val myUserBinding by lazy(LazyThreadSafetyMode.NONE) {
        UserItemHolder(imageLoader, viewConfig) {
            toggleButtonsVisibility()
        }
    }
    /**
     * Remote tiles in the order they were created. The list is replaced rather than changed in
     * place, and its last entry decides which remote tile gets the propeller flag.
     */
    private var otherUserBindings = listOf<UserItemHolder>()
    private var receiveGiftAdapter =
        BindingAdapter({ ReceiveGiftHolder(imageLoader) })

    override val vm: GroupCallViewModel by viewModel()

    /**
     * Tapping a remote tile passes its user to the view model. The view is created and added to
     * layoutVideoViews right away, but the caller must add the holder to otherUserBindings.
     */
    private fun createUserBinding(): UserItemHolder {
        val binding = this.binding
        return UserItemHolder(imageLoader, viewConfig) {
            vm.onCallUserClick(it.user)
        }.apply {
            container = binding.layoutVideoViews
            createView()
            binding.layoutVideoViews.addView(requireBinding().root)
        }
    }

    /**
     * Builds the display model for one tile from the session, the engine's publisher sets and the
     * current button bar visibility. Call it again whenever any of these change.
     */
    private fun createUserBindingItem(
        session: Session,
        userId: String
    ): UserItemModel {
        val myId = session.myId
        val isJoined = session.isJoined
        val isPublisherListVisible = session.isPublisherListVisible
        val isMe = userId == myId
        val publishedKinds = session.userState(userId).publishedKinds
        val areButtonsVisible = binding.layoutButtons.root.isVisible
        // 奇数枚並びの最後のタイルかどうか
        val isPropellerVisible = when {
            isMe -> true
            otherUserBindings.size <= 2 -> false
            otherUserBindings.size % 2 != 1 -> false
            else -> userId == otherUserBindings.last().userId
        }
        // A user who is not cached yet gets a blank User with only the id set. toLong throws if
        // userId is not numeric.
        val user = myCall.getUser(userId) ?: User().apply {
            id = userId.toLong()
        }
        // Before joining, while the publisher list is hidden, every tile shows audio as on. For
        // the own tile the value is true exactly when engine.audioMutedBy() is empty.
        val isAudioPublished = when {
            !isPublisherListVisible && !isJoined -> true
            isMe -> engine.audioMutedBy().isEmpty()
            else -> publishedKinds.contains(MyCall.Session.MediaKind.Audio)
        }
        // Same rules as audio, except that before joining video is shown as off.
        val isVideoPublished = when {
            !isPublisherListVisible && !isJoined -> false
            isMe -> engine.videoMutedBy().isEmpty()
            else -> publishedKinds.contains(MyCall.Session.MediaKind.Video)
        }
        // The last flag is true when the tile does not qualify for the propeller, or when the
        // button bar is hidden. Toggling the bar therefore needs the tiles to be bound again.
        return UserItemModel(
            user,
            isAudioPublished,
            isVideoPublished,
            false,
            true,
            false,
            isMe,
            session.publishedUserIds.size,
            !isPropellerVisible || !areButtonsVisible,
        )
    }

    /**
     * Returns null for a remote user whose holder has not been created yet, so callers drop
     * updates for that user.
     */
    private fun getUserBinding(userId: String) = when (userId) {
        call.session.myId -> myUserBinding
        else -> otherUserBindings.find { it.userId == userId }
    }

    /**
     * The bar stays visible while a tooltip is showing. The tiles are bound again because their
     * last model flag depends on bar visibility.
     */
    private fun hideButtonLayout() {
        binding.layoutButtons.run {
            root.isVisible = tooltips.isShowing()
            updateUserBindings(call.session)
        }
    }

    /**
     * Stopping the floating call service removes the floating button.
     */
    private fun hideFloatCallButton() {
        stopService(Intent(this, FloatCallViewService::class.java))
    }

    /**
     * Sets up the bottom button bar once. Enabled and activated states are set later by
     * updateButtons on each buttons event.
     */
    private fun initButtons() {
        binding.layoutButtons.run {
            viewConfig.run {
                buttonLock.setupLockButton(true)
                buttonBgm.setupBgmButton(true)
                buttonSpeakerOn.setupSpeakerButton()
                buttonMicOff.setupMicButton(animationEnabled = true)
                buttonVideo.setupVideoButton(2131231220, 2131231219)
            }

            // The accept and speaker buttons are never shown on this screen.
            listOf(
                buttonAccept,
                buttonSpeakerOn).forEach { it.isVisible = false }

            // 上部ボタンのアンカー幅を40dpにする
            viewTopButtonsAnchor.run {
                (layoutParams as ConstraintLayout.LayoutParams).run {
                    width = dpToPx(this@GroupVideoCallActivity, 40f)
                    viewTopButtonsAnchor.layoutParams = this
                }
            }

            buttonVideo.setOnThrottledClickListener(vm::onToggleCameraClick)

            // Lock and BGM start disabled; updateButtons enables them only for the host.
            buttonLock.run {
                isVisible = corePreferences.isCallLockEnabled()
                this@run.isEnabled = false
                setOnSingleClickListener(navigator::goCallAccessSettings)
            }

            buttonBgm.run {
                isVisible = true
                this@run.isEnabled = false
                setOnThrottledClickListener(navigator::goBgmSettings)
            }

            buttonSwitchCamera.setOnThrottledClickListener(engine::switchCamera)

            buttonMicOff.setOnThrottledClickListener(vm::onMicrophoneButtonClick)

            buttonHang.setOnSingleClickListener(vm::onButtonHangClick)
            buttonGift.setOnSingleClickListener { vm.onClickButtonGift() }
        }
    }

    private fun initReceiveGiftRecyclerView() {
        binding.recyclerReceiveGiftGroupCall.adapter = receiveGiftAdapter
    }

    /**
     * The top warning and the invite button start hidden, and the invite and settings icons are
     * tinted mainGreen.
     */
    private fun initToolbar() {
        binding.layoutCallToolbar.run {
            listOf(
                textWarningTop,
                buttonInvite
            ).forEach { it.isVisible = false }

            listOf(
                buttonInvite,
                buttonSettings,
            ).forEach {
                it.setColorFilter(
                    ContextCompat.getColor(
                        root.context,
                        R.color.mainGreen
                    ))
            }

            buttonSettings.setOnSingleClickListener(navigator::goCallAudioSettings)

            buttonInvite.setOnThrottledClickListener(vm::onInviteClick)
        }
    }

    /**
     * Only a GiftTooltip resolves to a target button. For any other tooltip, buttonGift is null:
     * the check below does not return, the gift badge is hidden, and nothing is posted.
     */
    internal fun initTooltip(c: Tooltip) {
        val buttonGift = (c as? Tooltip.GiftTooltip)?.run {
            binding.layoutButtons.buttonGift
        }

        // ギフトのボタンがまだ表示されてなかったら何もしない
        if (buttonGift?.isVisible == false) {
            return
        }

        binding.layoutButtons.textNewBadgeGift.isVisible = false

        // Shown 500 ms later, anchored to the gift button. It is skipped if shouldSkipTooltip is
        // true at that point, and tapping it opens gift user selection.
        buttonGift?.postDelayed({
            tooltips.show(
                targetView = buttonGift,
                tooltip = c,
                shouldSkip = { vm.shouldSkipTooltip },
                onTooltipClosed = {},
                onClick = giftNavigator::goSelectUsers,
            )
        }, 500)
    }

    /**
     * Collected only while the lifecycle is at least STARTED, because flowWithLifecycle uses that
     * state by default. Events wrapped with observe are handed over by their own wrapper.
     */
    private fun initVmObserver() =
        vm.state.flowWithLifecycle(lifecycle).onEach { state ->
            state.run {
                showReceiveGift?.let { sub ->
                    sub.observe {
                        updateReceiveGifts(it)
                    }
                }

                updateButton?.let { sub ->
                    sub.observe { session ->
                        updateButtons(session)
                    }
                }

                updateUi?.let { sub ->
                    sub.observe { session ->
                        updateUi(session)
                    }
                }

                updateUsersView?.let { sub ->
                    sub.observe {
                        updateUsersView(it)
                    }
                }

                updateAudioVolume?.let { event ->
                    // 未処理のイベントのみ内容を取り出す
                    val volume = if (event.hasBeenHandled) {
                        null
                    } else {
                        event.hasBeenHandled = true
                        event.content
                    }
                    volume?.let {
                        updateAudioVolume(it.userId, it.volumeUnitRatio)
                    }
                }

                // This is not an event, so the same warning is applied again on every state
                // emission.
                warningMessage?.let {
                    updateWarningMessage(it.messageId, it.isTopWarning)
                }

                shouldShowFloatCallButton?.let { event ->
                    // 未処理のイベントのみ内容を取り出す
                    val shouldShow = if (event.hasBeenHandled) {
                        null
                    } else {
                        event.hasBeenHandled = true
                        event.content
                    }
                    // true starts the floating call service and false stops it.
                    shouldShow?.also {
                        if (it) {
                            showFloatCallButton()
                        } else {
                            hideFloatCallButton()
                        }
                    }
                }

                tooltip?.let { sub ->
                    sub.observe {
                        initTooltip(it)
                    }
                }

                showRatingCall?.let { sub ->
                    sub.observe {
                        navigator.goRatingCall(it.request)
                    }
                }
            }
        }.launchIn(lifecycleScope)

    /**
     * Runs only while the publisher list is visible. It removes every remote tile whose user id is
     * null or whose user state has no video, taking it out of both the container and
     * otherUserBindings.
     */
    private fun removeUnusedVideoUserHolders(session: Session) {
        binding.run {
            if (!session.isPublisherListVisible) {
                return@run
            }

            otherUserBindings.filterNot { holder ->
                holder.userId?.let { session.userState(it).hasVideo } == true
            }.forEach { holder ->
                layoutVideoViews.removeView(holder.requireBinding().root)
                otherUserBindings = otherUserBindings - holder
            }
        }
    }

    /**
     * Cancels any pending hide first, so each call restarts the full 4000 ms countdown.
     */
    private fun scheduleHideButtonLayout() = binding.layoutButtons.root.run {
        removeCallbacks(hideButtonLayoutRunnable)
        postDelayed(hideButtonLayoutRunnable, 4_000)
    }

    /**
     * Does nothing when the overlay check fails. The service receives one thumbnail per published
     * user, with null for users who are not cached.
     */
    private fun showFloatCallButton() {
        if (!OverlayPermissionChecker.canShowFloatCall(this, call)) {
            return
        }
        val call = this.call
        val intent = Intent(this, FloatCallViewService::class.java)
        val args = FloatCallViewService.Args(
            FloatCallViewService.CallMode.GroupVideo,
            call.session.publishedUserIds.map { myCall.getUser(it)?.profileIconThumbnail },
            Gender.NONE.value,
            true,
        )
        startService(intent.withArgs(args))
    }

    /**
     * Ignored while a tooltip is showing. The bar switches between visible and invisible, where
     * invisible keeps its layout space. Each reveal starts a new auto-hide countdown.
     */
    private fun toggleButtonsVisibility() {
        binding.layoutButtons.run {
            if (tooltips.isShowing()) {
                return@run
            }

            root.isInvisible = root.isVisible

            if (root.isVisible) {
                scheduleHideButtonLayout()
            }

            updateUserBindings(call.session)
        }
    }

    private fun updateAudioVolume(
        userId: String,
        volumeUnitRatio: Float
    ) {
        // Volumes for users without a tile are dropped.
        getUserBinding(userId)?.updateVolume(volumeUnitRatio, publishing = true)
    }

    /**
     * Sets the button states from the engine's publisher sets and the host flag. The mic and video
     * icons reflect whether the Owner role is in the engine's publisher sets.
     */
    internal fun updateButtons(session: Session) {
        binding.layoutButtons.run {
            buttonSpeakerOn.isActivated = engine.isSpeakerOn()

            viewConfig.run {
                buttonMicOff
                    .setupMicButton(
                        isOn = engine.audioMutedBy().contains(AgoraEngine.Role.Owner),
                        animationEnabled = true
                    )

                buttonVideo
                    .setupVideoButton(
                        2131231220,
                        if (engine.videoMutedBy().contains(AgoraEngine.Role.Owner)) 2131231221 else 2131231219,
                    )
            }
            buttonMicOff.isActivated = engine.audioMutedBy().isNotEmpty()
            buttonVideo.isActivated = engine.videoMutedBy().isNotEmpty()

            // Example: a host with two published user ids and an empty audioPublisherIds gets an
            // enabled BGM button. With only one published user id, or for a non-host, it stays
            // disabled. Note that this count reads call.session rather than the session parameter.
            buttonBgm.run {
                val hasConnectedUser = call.session.publishedUserIds.size > 1
                isEnabled = session.isHost
                        && hasConnectedUser
                        && engine.audioMutedBy().isEmpty()

                isActivated = session.isHost && myCall.isBgmPlaying
            }

            buttonLock.run {
                isEnabled = session.isHost
                isActivated = myCall.callSetting.locked
            }

            // Both gift layouts are always hidden here. The badge becomes invisible once it has
            // been seen, and the second anchor follows the gift button's visibility.
            layoutGiftConferenceCall.isVisible = false
            layoutGift.isVisible = false

            textNewBadgeGift.isInvisible = corePreferences.hasSeenGiftBadge()
            viewTopButtonsAnchor2.isVisible = buttonGift.isVisible
            buttonGift.setImageDrawable(resources.getDrawable(R.drawable.core_ic_gift, theme))
        }
    }

    internal fun updateReceiveGifts(receiveGifts: List<ReceiveGiftItem>) {
        receiveGiftAdapter.submitList(receiveGifts)
    }

    /**
     * The order matters. updateUserBindings creates a tile for every published user, and
     * removeUnusedVideoUserHolders then removes, in the same pass, those without video while the
     * publisher list is visible. After that the view model loads missing users, and the hide
     * countdown restarts.
     */
    internal fun updateUi(session: Session) {
        updateUserBindings(session)
        updateWaitingBinding(session)
        removeUnusedVideoUserHolders(session)
        vm.loadMissingUsers()
        vm.showRequestLiftMuteDialogIfNecessary()
        scheduleHideButtonLayout()
    }

    /**
     * Binds every remote publisher and then your own tile. Holders are created on demand, and each
     * holder gets a video view only once.
     */
    private fun updateUserBindings(session: Session) {
        binding.run {
            val myId = session.myId
            // Video views are attached only when video is enabled and the publisher list is
            // visible.
            val isSubscribingVideo = session.isVideoEnabled && session.isPublisherListVisible

            (session.publishedUserIds - myId).forEach { publishedUserId ->
                val userBinding = getUserBinding(publishedUserId)
                    ?: createUserBinding().also { holder ->
                        otherUserBindings = otherUserBindings + holder
                    }

                val item = createUserBindingItem(session, publishedUserId)
                userBinding.bind(item)

                // The remote view is created only when the tile has none, video is being
                // subscribed, and that user publishes video. setupRemoteVideo ties it to this user
                // id.
                if (userBinding.videoView == null
                    && isSubscribingVideo
                    && item.isVideoPublished
                ) {
                    engine.createVideoView(this@GroupVideoCallActivity).let {
                        engine.setupRemoteVideo(it, publishedUserId)
                        userBinding.setVideoView(it)
                    }
                }
            }

            // The own tile is not bound while myId is empty.
            if (myId.isNotEmpty()) {
                myUserBinding.bind(
                    createUserBindingItem(session, myId))
            }

            // The local preview does not depend on whether you publish video, only on subscribing
            // being active.
            if (myUserBinding.videoView == null && isSubscribingVideo) {
                engine.createVideoView(this@GroupVideoCallActivity).let {
                    engine.setupLocalVideo(it)
                    myUserBinding.setVideoView(it)
                }
            }

            // Keeps your own tile drawn above remote tiles, including ones just added to the
            // container.
            layoutVideoViews.bringChildToFront(myUserBinding.requireBinding().root)
        }
    }

    /**
     * Rebinds a single tile. Users without a tile are ignored.
     */
    internal fun updateUsersView(userId: String) {
        val session = call.session
        getUserBinding(userId)?.let {
            it.bind(
                createUserBindingItem(session, userId)
            )
        }
    }

    private fun updateWaitingBinding(session: Session) {
        waitingUserBinding.let {
            // Example: while the list is visible with zero or one published id, the waiting tile
            // shows. With two or more it hides.
            val isOtherUserWaiting = session.isPublisherListVisible && session.publishedUserIds.size <= 1
            it.requireBinding().root.isVisible = isOtherUserWaiting
            it.bind(
                UserItemModel(
                    User(),
                    true,
                    false,
                    false,
                    true,
                    true,
                    false,
                    session.publishedUserIds.size,
                    true,
                ))
        }
    }

    /**
     * getStringOrNull returning null hides the chosen view. isTopWarning chooses the toolbar text
     * instead of the bottom text.
     */
    private fun updateWarningMessage(
        messageId: Int,
        isTopWarning: Boolean
    ) = binding.run {
        val message = getStringOrNull(messageId)
        val messageView = when {
            isTopWarning -> layoutCallToolbar.textWarningTop
            else -> textWarningBottom
        }
        messageView.let {
            it.text = message
            it.isVisible = message != null
            it.setOnThrottledClickListener {
            }
        }
    }

    /**
     * Registers blockUserViewModel as a sub view model alongside vm.
     */
    override fun getSubVms(): List<BaseViewModel<*>> =
        listOf(vm.blockUserViewModel)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.run {
            window.run {
                // FLAG_SECURE blocks screenshots and recording of the call. The other flags turn
                // the screen on, keep it on, and show the call over the lock screen.
                addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
                addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
                addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
            }
            textWarningBottom.isVisible = false
        }

        // The observer starts before the views are set up, but collection only delivers once the
        // lifecycle reaches STARTED, which is after onCreate.
        initVmObserver()
        initToolbar()
        initButtons()
        initReceiveGiftRecyclerView()

        // Each holder must be initialized with the container before requireBinding is used. The
        // own tile is added after the waiting tile, so it sits above it.
        binding.layoutVideoViews.let { container ->
            waitingUserBinding.initialize(container)
            myUserBinding.initialize(container)
            container.run {
                addView(waitingUserBinding.requireBinding().root)
                addView(myUserBinding.requireBinding().root)
            }
        }

        vm.onOpenScreen()

        // Requests the draw overlay permission that showFloatCallButton depends on.
        checkPermissions(PermissionType.DrawOverlay) {
        }
    }


    override fun onDestroy() {
        // Cancels a pending hide so the runnable cannot touch the views after the activity is
        // destroyed.
        binding.layoutButtons.root.removeCallbacks(hideButtonLayoutRunnable)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Tells the view model the screen is no longer in the foreground.
        vm.onHideScreen()
    }

    override fun onResume() {
        super.onResume()
        // Tells the view model the screen is visible again.
        vm.onShowScreen()
    }
}
