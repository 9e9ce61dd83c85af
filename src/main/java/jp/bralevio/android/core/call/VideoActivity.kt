/*
 * Shows a one-to-one video call full-screen, with two user tiles (the opponent's and the local
 * user's) inflated into one container. A CallDelegate is built from injected services and this
 * activity's views, and it drives the call by calling back into onSessionUpdate, setOpponentUser
 * and onAudioVolumeChange. Those callbacks attach a video surface to each tile once, then rebind
 * both tiles with on/off states taken from the engine's mute reasons and the opponent's media
 * types. Tapping a tile toggles the control buttons, which hide again after 4000 ms. The delegate
 * follows the activity's onCreate, onPause and onResume, and onResume finishes the activity once
 * the session is no longer active.
 */
package jp.bralevio.android.core.call

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import tooltip.TooltipManager as EventLogger
import feature.FeatureConfig as FeatureSettings
import feature.FeatureToggle
import alert.GiftDialog
import giftview.ReceiveGiftHolder as ReceiveGiftItem
import jp.bralevio.android.core.utils.ImageLoader as PictureLoader
import interactor.CallInteractor
import interactor.UserInteractor

import jp.bralevio.agora.Call
import jp.bralevio.agora.Session
import jp.bralevio.agora.VideoEngine
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.common.BlockUserViewModel
import jp.bralevio.android.core.databinding.CoreActivityCallVideoBinding
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.common.view.BindingAdapter
import jp.bralevio.common.view.BindingItem
import jp.bralevio.common.viewmodel.BaseViewModel

import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

import sound.CallSoundPlayer
import tracking.Analytics as CallTracker
import vibration.CallVibrator
import jp.bralevio.android.core.config.CallButtonStyle as ViewConfig

class VideoActivity : BaseActivity() {
    private val viewConfig: ViewConfig by inject()
    private val call: Call by inject()
    private val myCall: MyCall by inject()
    private val engine: VideoEngine by inject()
    private val userInteractor: UserInteractor by inject()
    private val giftDialog: GiftDialog by inject()
    private val featureToggle: FeatureToggle by inject()

    /**
     * Inflated on first access with no locking, so it must first be touched on the main thread;
     * building the delegate also reads its child views and so inflates it.
     */
    private val binding: CoreActivityCallVideoBinding by lazy(LazyThreadSafetyMode.NONE) {
        createBinding()
    }

    private fun createBinding(): CoreActivityCallVideoBinding = CoreActivityCallVideoBinding.inflate(layoutInflater)

    private val imageLoader: PictureLoader by lazy(LazyThreadSafetyMode.NONE) {
        createImageLoader()
    }

    /**
     * Resolves the loader registered under the "circle_image_loader" qualifier, with this activity
     * as its parameter; the gift list items and both user tiles share this one instance.
     */
    private fun createImageLoader(): PictureLoader = viewConfig.run {
        this@VideoActivity.get<PictureLoader>(named("circle_image_loader")) { parametersOf(this@VideoActivity) }
    }

    /**
     * The adapter is created with the activity, but it gets item creation only as a function
     * reference, so imageLoader is resolved when the first gift item is made.
     */
    private val receiveGiftAdapter: BindingAdapter =
        BindingAdapter(
            ::createReceiveGiftAdapter
        )

    private fun createReceiveGiftAdapter(): BindingItem<*> = ReceiveGiftItem(imageLoader)

    /**
     * Built on first access, which is normally delegate.onCreate() in onCreate. getSubVms() also
     * reads it, so whichever comes first constructs it.
     */
    private val delegate: CallDelegate by lazy(LazyThreadSafetyMode.NONE) {
        createCallViewModel()
    }

    /**
     * The speaker preference and the gift toggle are read once here, so later changes reach the
     * delegate only through its own code. The three activity callbacks let the delegate push
     * session, opponent and volume changes back into the tiles.
     */
    private fun createCallViewModel(): CallDelegate = CallDelegate(
        get<BlockUserViewModel>(),
        this,
        get<CallTracker>(),
        viewConfig,
        get<FeatureSettings>(),
        get<CallSoundPlayer>(),
        get<CallVibrator>(),
        myCall,
        call,
        engine,
        binding.layoutCallToolbar,
        binding.layoutButtons,
        binding.textCallStatus,
        binding.textWarningBottom,
        this@VideoActivity::onSessionUpdate,
        this@VideoActivity::setOpponentUser,
        this@VideoActivity::onAudioVolumeChange,
        corePreferences.isSpeakerEnabled(),
        giftNavigator::goSendGiftDialog,
        userInteractor,
        get<CallInteractor>(),
        receiveGiftAdapter::submitList,
        get<EventLogger>(),
        featureToggle.sendGift().isEnabled(),
        giftDialog::showCloseBetaGiftDialog
    )

    /**
     * A single shared instance, so removeCallbacks can cancel a pending hide before rescheduling
     * and again in onDestroy.
     */
    private val hideButtonLayoutRunnable: Runnable = Runnable { hideButtonLayout() }

    private fun hideButtonLayout() {
        binding.layoutButtons.root.visibility = View.GONE
    }

    private val waitingUserBinding: UserItemHolder by lazy(LazyThreadSafetyMode.NONE) {
        createWaitingUserBinding()
    }

    /**
     * Tile for the opponent; a tap on either tile toggles the control buttons.
     */
    private fun createWaitingUserBinding(): UserItemHolder =
        UserItemHolder(imageLoader, viewConfig) { toggleButtonsVisibility() }

    private val myUserBinding: UserItemHolder by lazy(LazyThreadSafetyMode.NONE) {
        createMyUserBinding()
    }

    private fun createMyUserBinding(): UserItemHolder =
        UserItemHolder(imageLoader, viewConfig) { toggleButtonsVisibility() }

    private fun initToolbar() {
        with(binding.layoutCallToolbar) {
            arrayOf(
                buttonInfo,
                buttonSetting
            ).forEach { it.setColorFilter(ContextCompat.getColor(this@VideoActivity, R.color.white)) }
        }
    }

    /**
     * Both tiles inflate against the same container and are then added opponent first. The local
     * tile is added second, so by default it is drawn after the opponent's.
     */
    private fun initVideoViews() {
        val layoutVideoViews = binding.layoutVideoViews
        waitingUserBinding.inflate(layoutVideoViews)
        myUserBinding.inflate(layoutVideoViews)
        layoutVideoViews.addView(waitingUserBinding.binding.root)
        layoutVideoViews.addView(myUserBinding.binding.root)
    }

    /**
     * Any id other than the opponent's, including every id while opponentUserId() is null, updates
     * the local tile.
     */
    internal fun onAudioVolumeChange(userId: String, volumeUnitRatio: Float) {
        if (userId == call.session.opponentUserId()) {
            waitingUserBinding.updateVolume(volumeUnitRatio, false)
        } else {
            myUserBinding.updateVolume(volumeUnitRatio, false)
        }
    }

    /**
     * The null checks on videoView make each surface get created once, however many updates
     * arrive. The local surface needs only an active session. The remote surface also needs the
     * opponent connected, and a missing opponent id is passed as "". Attaching the remote surface
     * starts the button auto-hide countdown.
     */
    internal fun onSessionUpdate(session: Session) {
        if (session.isActive()) {
            if (myUserBinding.videoView == null) {
                val meBinding = myUserBinding
                val view: SurfaceView = engine.createSurfaceView(this)
                engine.setupLocalVideo(view)
                engine.enableVideo(true)
                meBinding.setVideoView(view)
            }
            if (session.isOpponentConnected && waitingUserBinding.videoView == null) {
                scheduleHideButtonLayout()
                val partnerBinding = waitingUserBinding
                val view: SurfaceView = engine.createSurfaceView(this)
                engine.setupRemoteVideo(view, session.opponentUserId() ?: "")
                partnerBinding.setVideoView(view)
            }
        }
        updateUserBindings()
    }

    /**
     * Removing the pending runnable first restarts the countdown. For example, buttons shown at 0
     * ms would hide at 4000 ms, but a reschedule at 3000 ms moves the hide to 7000 ms.
     */
    private fun scheduleHideButtonLayout() {
        val view = binding.layoutButtons.root
        val session = call.session
        if (session.isActive() || session.isOpponentConnected) {
            view.removeCallbacks(hideButtonLayoutRunnable)
            view.postDelayed(hideButtonLayoutRunnable, 4000)
        }
    }

    /**
     * The tiles are rebound here so the opponent tile reflects the newly set user.
     */
    internal fun setOpponentUser(user: User) {
        val view = binding.layoutCallToolbar.textNickname
        view.text = user.nickname
        view.setTextColor(ResourcesCompat.getColor(view.resources, R.color.white, null))
        updateUserBindings()
    }

    /**
     * Taps do nothing until the session is connected. After that, visible buttons become GONE and
     * any other state becomes VISIBLE, and each show restarts the hide timer.
     */
    private fun toggleButtonsVisibility() {
        val layoutButtons = binding.layoutButtons
        if (!call.session.isConnected) return
        layoutButtons.root.visibility =
            if (layoutButtons.root.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        if (layoutButtons.root.visibility == View.VISIBLE) {
            scheduleHideButtonLayout()
        }
    }

    /**
     * Audio and video use opposite defaults. Audio reads as on whenever the session is not
     * connected, so no muted state shows before connecting. Video reads as on only when connected
     * with no mute reasons. Example: connected with one audio mute reason gives myAudioOn false;
     * not connected gives true whatever the reasons are.
     */
    private fun updateUserBindings() {
        val session = call.session
        val myAudioOn = engine.audioMutedBy().isEmpty() || !session.isConnected
        val myVideoOn = engine.videoMutedBy().isEmpty() && session.isConnected
        myUserBinding.bind(
            UserItemHolder.UserItemModel(
                userInteractor.currentUser(),
                myAudioOn,
                myVideoOn,
                false,
                false,
                false,
                true
            )
        )
        // The opponent tile is bound only once the delegate has an opponent user. Its audio shows
        // as on until the opponent connects, and its video shows as on only when the opponent is
        // connected and publishing Video. The last flag is false here and true for the local tile.
        delegate.opponentUser?.let { worldUser ->
            val mediaTypes = session.opponentUserId()?.let { session.participant(it).mediaTypes } ?: emptySet()
            val opponentAudioOn = mediaTypes.contains(MyCall.Session.MediaKind.Audio) || !session.isOpponentConnected
            val opponentVideoOn = mediaTypes.contains(MyCall.Session.MediaKind.Video) && session.isOpponentConnected
            waitingUserBinding.bind(
                UserItemHolder.UserItemModel(
                    worldUser,
                    opponentAudioOn,
                    opponentVideoOn,
                    false,
                    false,
                    false,
                    false
                )
            )
        }
    }

    /**
     * Reading the block-user view model here constructs the delegate if it does not exist yet.
     */
    override fun getSubVms(): List<BaseViewModel<*>> = listOf(delegate.blockUserViewModel)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before the delegate starts, because the delegate holds
        // views from this binding.
        setContentView(binding.root)
        // Block screenshots and keep the call visible over the lock screen
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        initToolbar()
        initVideoViews()
        // The adapter is attached before delegate.onCreate(), so gift lists the delegate submits
        // land in a displayed list.
        binding.recyclerReceiveGiftGroupCall.adapter = receiveGiftAdapter

        delegate.onCreate()
    }

    override fun onDestroy() {
        // Cancels a pending hide so the runnable cannot touch the buttons after destroy.
        binding.layoutButtons.root.removeCallbacks(hideButtonLayoutRunnable)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        delegate.onPause()
    }

    override fun onResume() {
        super.onResume()
        val callDelegate = delegate
        // The full-screen call replaces the floating call window
        val context: Context = callDelegate.activity
        context.stopService(Intent(context, FloatCallViewService::class.java))
        // Marked as in the foreground before the session refresh below.
        callDelegate.isInForeground = true
        val session = callDelegate.call.session
        // With an inactive session the activity finishes, though updateUserBindings() below still
        // runs once.
        if (session.isActive()) {
            callDelegate.onSessionUpdate(session)
            callDelegate.updateCallStatus()
            callDelegate.updateViews()
        } else {
            callDelegate.activity.finish()
        }
        updateUserBindings()
    }
}
