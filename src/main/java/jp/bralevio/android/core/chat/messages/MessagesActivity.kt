/*
 * Runs one chat room screen: it shows the room's messages from the local DataStore, takes text and
 * image input, and keeps the room in step with the server. DataStore change events and state
 * emitted by vm both lead back into refreshMessagesFromLocal and the input layout, so the list is
 * always rebuilt from local storage rather than from server replies. A self-reposting Runnable
 * polls the server every REPEAT_INTERVAL while the screen is resumed, and onPause stops it. Drafts
 * are saved on back or up navigation and restored in onCreate. The gift panel, the ID badge, the
 * input blocker and the banner ad are toggled by the view helpers below.
 */
package jp.bralevio.android.core.chat.messages

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.os.Environment
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.core.os.EnvironmentCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import config.IdCardCheckViewConfig
import viewconfig.ViewConfig
import app.logging.DeviceInfo
import app.logging.getArgs
import graphics.withTint
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.realm.RealmModel
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.bralevio.ads.adloader.BannerAdListener
import jp.bralevio.ads.adloader.MaxBannerAdLifecycleObserver
import jp.bralevio.android.core.R
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.common.custom.RecyclerViewScrollEndListener
import jp.bralevio.android.core.databinding.CoreActivityChatBinding
import jp.bralevio.android.core.idcardcheck.IdCardCheckNavigator
import jp.bralevio.android.core.model.realm.ChatRoom
import jp.bralevio.android.core.model.realm.ChatRoomDraft
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.core.utils.MediaChooser
import jp.bralevio.common.view.colorOf
import jp.bralevio.common.view.colorStateList
import jp.bralevio.common.view.dpToPixel
import jp.bralevio.common.view.dpToPx
import jp.bralevio.common.view.drawableOf
import jp.bralevio.common.view.hideKeyboard
import jp.bralevio.common.view.onClick
import jp.bralevio.common.view.onMenuClick
import jp.bralevio.common.view.showSelectDialog
import jp.bralevio.common.viewmodel.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import listdialog.SelectDialogAction
import listdialog.SelectDialogItem
import notification.NotificationCreator
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import permission.PermissionType
import jp.bralevio.android.core.common.RequestCode as ReportSource
import jp.bralevio.android.core.storage.DataStore
import jp.bralevio.android.core.storage.FileStore
import tracking.AnalyticsEvent

class MessagesActivity : BaseActivity() {

    /**
     * Launch arguments read from the Intent. A roomId of 0 makes onCreate close the screen at
     * once.
     */
    class Args(
        val roomId: Long,
        val showProfile: Boolean,
        val showSendGift: Boolean
    ) : Parcelable {

        /**
         * Reads fields in the same order writeToParcel writes them: a long, then two ints. Any
         * nonzero int reads back as true.
         */
        constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readInt() != 0,
            parcel.readInt() != 0
        )

        /**
         * Booleans are written as 1 or 0. This order must stay identical to the Parcel constructor
         * above, or the fields will be read into the wrong properties.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(roomId)
            parcel.writeInt(if (showProfile) 1 else 0)
            parcel.writeInt(if (showSendGift) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Parcelable needs a static field named CREATOR, which is why the companion object carries
         * that name.
         */
        companion object CREATOR : Parcelable.Creator<Args> {
            override fun createFromParcel(parcel: Parcel): Args {
                return Args(parcel)
            }

            override fun newArray(size: Int): Array<Args?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Qualifier string used in the named Koin lookup for imageLoader below.
     */
    private interface ScopeId {
        companion object {
            const val CIRCLE_IMAGE_LOADER = "circle_image_loader"
        }
    }

    companion object {
        /**
         * Delay in milliseconds between two server syncs made by refreshRunnable.
         */
        private const val REPEAT_INTERVAL: Long = 5000
        /**
         * Holds the room id while this screen is resumed and 0 otherwise. onResume sets it and
         * onPause clears it. Since roomId 0 never stays open, 0 can only mean that no room is
         * showing.
         */
        var currentRoom: Long = 0
    }

    /**
     * Read from the Intent on first access. Because vm is created with args.roomId, the first use
     * of vm also triggers this read.
     */
    private val args: Args by lazy(LazyThreadSafetyMode.NONE) { intent.getArgs<Args>() }

    private val viewConfig: ViewConfig by inject { parametersOf(this) }

    private val notificationCreator: NotificationCreator by inject()

    private val idCardCheckViewConfig: IdCardCheckViewConfig by inject()

    private lateinit var recyclerAdapter: MessagesAdapter

    private val adsManager: AdsManager by inject()

    private val dataStore: DataStore<RealmModel> by inject()

    /**
     * Built with the room id as its Koin parameter, so vm is bound to this single room.
     */
    override val vm: MessagesViewModel by viewModel { parametersOf(args.roomId) }

    private val idCardCheckNavigator: IdCardCheckNavigator by inject { parametersOf(this) }

    /**
     * Resolved under the CIRCLE_IMAGE_LOADER qualifier, with this activity passed as its
     * parameter. It is handed to MessagesAdapter.
     */
    private val imageLoader: ImageLoader by lazy(LazyThreadSafetyMode.NONE) {
        get<ImageLoader>(named(ScopeId.CIRCLE_IMAGE_LOADER)) { parametersOf(this) }
    }
    private val fileStore: FileStore by inject()
    private lateinit var mediaChooser: MediaChooser

    /**
     * Inflated on first access. onCreate touches it first through setContentView.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) { CoreActivityChatBinding.inflate(layoutInflater) }

    /**
     * Upper bound on how many messages refreshMessagesFromLocal reads. It starts at 50 and grows
     * by 50 per increaseShowingSize: 50, then 100, then 150.
     */
    private var messageShowingSize = 50

    private val sendGiftDialogFragment: DialogFragment? by lazy(LazyThreadSafetyMode.NONE) {
        // ギフト送信画面は生成されない
        giftNavigator
        listOf(vm.getOpponentUser()?.id ?: 0L)
        binding.layoutInput.measuredHeight
        dpToPx(6f)
        null
    }

    /**
     * Subscription to this room's DataStore change stream. It is created in onCreate and disposed
     * in onDestroy.
     */
    private var dbChangeEventsDisposable: Disposable? = null
    private var scrollEndListener: RecyclerViewScrollEndListener? = null

    /**
     * サーバ側の状態と同期する.
     */
    private val refreshRunnable: Runnable = Runnable {
        // Each run syncs, then schedules itself again on recycleView. The loop only stops when
        // setUpdatingEnabled removes the pending callback.
        vm.synchronizeWithServer()
        binding.recycleView.postDelayed(
            refreshRunnable,
            REPEAT_INTERVAL
        )
    }

    /**
     * Returns the extra BaseViewModel instances held by vm; here only blockUserViewModel.
     */
    override fun getSubVms(): List<BaseViewModel<*>> {
        return listOf(vm.getBlockUserViewModel())
    }

    /**
     * Wraps the base permission check. The request's callback runs only when every permission is
     * granted; a denial does nothing.
     */
    private fun checkPermissions(requestPermissions: MessagesViewModel.RequestPermissions) {
        checkPermissions(requestPermissions.permissions) { isGrant ->
            if (isGrant) {
                requestPermissions.callback.invoke()
            }
        }
    }

    /**
     * A null room leaves the badge and title as they are. The badge is shown only if
     * vm.requiredIdCardCheck is true and the opponent is dangerous, recentlyKenta or ID-verified.
     */
    private fun initChatRoom(chatRoom: ChatRoom?) {
        chatRoom?.let { room ->
            val opponent = room.opponentUser
            val isDangerousUser = opponent?.dangerousUser == true
            val isFamousUser = opponent?.recentlyKenta == true
            val isIdCardChecked = opponent?.idVerified == true
            binding.imageNameBadge.run {
                visibility =
                    if (vm.getRequiredIdCardCheck() && (isDangerousUser || isFamousUser || isIdCardChecked)) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                // Icon priority is danger, then enh, then a check mark in a tinted circle. For
                // example, an opponent who is both dangerousUser and idVerified gets icon_danger.
                // When no flag is set, the check-mark layer is still built, but the view is GONE.
                val drawable = when {
                    isDangerousUser ->
                        drawableOf(R.drawable.icon_danger, this)
                    isFamousUser ->
                        drawableOf(R.drawable.icon_enh, this)
                    else ->
                        LayerDrawable(
                            arrayOf<Drawable>(
                                // 背景
                                drawableOf(R.drawable.icon_mark_circle, this).withTint(
                                    colorOf(R.color.primary, this)
                                ),
                                // チェックマークアイコン
                                InsetDrawable(
                                    drawableOf(R.drawable.icon_check_mono, this).withTint(
                                        colorOf(R.color.white, this)
                                    ),
                                    dpToPixel(5f)
                                )
                            )
                        )
                }
                setImageDrawable(drawable)
            }
            // A null opponent or nickname sets a null title.
            supportActionBar?.title = opponent?.nickname
        }
    }

    /**
     * Must run before anything touches recyclerAdapter, which is lateinit. Both
     * refreshMessagesFromLocal and setChatMaskEnabled use it.
     */
    private fun initRecycler() {
        binding.recycleView.apply {
            recyclerAdapter = MessagesAdapter(
                vm,
                get<FileStore>(),
                imageLoader,
                viewConfig,
                vm::onProfileIconClick
            )
            val layoutManager = LinearLayoutManager(context)
            // With reverseLayout, position 0 is drawn at the bottom edge. That is why
            // refreshMessagesFromLocal scrolls to 0.
            layoutManager.reverseLayout = true
            setLayoutManager(layoutManager)
            setHasFixedSize(true)
            adapter = recyclerAdapter
            // When scrolling reaches the list end, this asks vm.loadMore for older messages. The
            // displayed count itself grows through the increaseShowingSize event.
            scrollEndListener = RecyclerViewScrollEndListener(layoutManager) {
                vm.loadMore()
            }
            addOnScrollListener(scrollEndListener!!)
        }
    }

    private fun initView() {
        binding.apply {
            viewConfig.applySendMessageIcon(imageSendMessage)
            imageSendMessage.onClick {
                vm.onSendButtonClick()
            }

            viewConfig.applySendImageIcon(imageSendImage)
            imageSendImage.onClick {
                vm.onSendImageButtonClick()
            }

            // Hides the keyboard first. If the fragment is null or already added, only the panel
            // layout is opened. Otherwise the fragment is placed into frameSendGift and then the
            // panel is opened. commitAllowingStateLoss lets the commit go through even after state
            // has been saved.
            imageSendGift.onClick {
                imageSendGift.hideKeyboard()
                val tmp = sendGiftDialogFragment
                if (tmp == null || tmp.isAdded) {
                    showSendGiftDialog()
                } else {
                    sendGiftDialogFragment?.let {
                        supportFragmentManager.beginTransaction()
                            .replace(frameSendGift.id, it)
                            .commitAllowingStateLoss()
                        showSendGiftDialog()
                    }
                }
            }

            // The transparent dummy covers the screen while the gift panel is open, so any tap
            // outside the panel closes it.
            viewDummySendGift.onClick {
                hideSendGiftDialog()
            }

            imageNameBadge.onClick {
                vm.onUserNameBadgeClick()
            }

            // Handles a tap on an input that already has focus. That tap fires no focus change, so
            // the focus listener below cannot close the panel in this case.
            editMessage.onClick {
                // フォーカスをメッセージに当ててるときだけレイアウトを戻す
                if (editMessage.isFocused) {
                    hideSendGiftDialog()
                }
            }

            // Both tints are resolved once and captured by the watcher, instead of on every
            // keystroke.
            val onColor = colorOf(R.color.message_send_button_on, editMessage).colorStateList()
            val offColor = colorOf(R.color.message_send_button_off, editMessage).colorStateList()
            editMessage.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                // Mirrors the text into vm.messageEditText, which saveDraft later reads. The send
                // icon is activated and tinted with onColor when the text is non-empty. Typing "a"
                // gives onColor; deleting back to "" gives offColor.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    vm.setMessageEditText(s.toString())
                    binding.apply {
                        imageSendMessage.isActivated = s.toString().isNotEmpty()
                        if (imageSendMessage.isActivated) {
                            imageSendMessage.imageTintList = onColor
                        } else {
                            imageSendMessage.imageTintList = offColor
                        }
                    }
                }
            })
            // showSendGiftDialog clears this focus, so focusing the input again always fires here
            // and closes the panel.
            editMessage.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // フォーカスがメッセージへ行ってたときだけ
                    hideSendGiftDialog()
                }
            }
        }
    }

    /**
     * Collects vm.state only while the lifecycle is at least STARTED, inside lifecycleScope, so
     * collection ends with the activity. Each one-shot event sets hasBeenHandled before it is
     * acted on. A state that is emitted again, for example after a restart, therefore never
     * repeats the same action.
     */
    private fun initVmObserver(): Job {
        return vm.state.flowWithLifecycle(lifecycle)
            .onEach { state ->
                setIsSending(state.isSending)
                setUpdatingEnabled(state.enabledUpdating)
                setChatMaskEnabled(state.enabledChatMask)
                state.emptyEditText?.let { event ->
                    val content = if (event.hasBeenHandled) {
                        null
                    } else {
                        event.hasBeenHandled = true
                        event.content
                    }
                    if (content != null) {
                        binding.editMessage.setText("")
                    }
                }
                state.showImageChooser?.let { event ->
                    val content = if (event.hasBeenHandled) {
                        null
                    } else {
                        event.hasBeenHandled = true
                        event.content
                    }
                    if (content != null) {
                        showImageChooser()
                    }
                }
                state.requestPermissionsWithCallback?.observe {
                    checkPermissions(it)
                }
                state.refreshMessagesFromLocal?.let { event ->
                    val content = if (event.hasBeenHandled) {
                        null
                    } else {
                        event.hasBeenHandled = true
                        event.content
                    }
                    if (content != null) {
                        refreshMessagesFromLocal()
                    }
                }
                state.increaseShowingSize?.let { event ->
                    val content = if (event.hasBeenHandled) {
                        null
                    } else {
                        event.hasBeenHandled = true
                        event.content
                    }
                    if (content != null) {
                        increaseShowingSize()
                    }
                }
                state.initChatRoom?.observe {
                    initChatRoom(it)
                }
                state.updateInputLayout?.observe {
                    updateInputLayout(it)
                }
                state.goIdCardStatus?.let { event ->
                    val content = if (event.hasBeenHandled) {
                        null
                    } else {
                        event.hasBeenHandled = true
                        event.content
                    }
                    if (content != null) {
                        idCardCheckNavigator.openStatus()
                    }
                }
                state.hideSendGiftDialog?.observe {
                    hideSendGiftDialog()
                }
            }
            .launchIn(lifecycleScope)
    }

    /**
     * Runs on every resume. A blocked chat clears the ad container. Otherwise, only with ads
     * enabled and no banner already in the container, a 50dp banner is added and loaded; the
     * container stays GONE until the listener's first callback shows it, and the second callback
     * hides it again.
     */
    private fun loadBannerAd() {
        binding.run {
            if (vm.getChatBlocker() == null) {
                if (!adsManager.isAdsEnabled() || layoutAd.childCount > 0) {
                    return
                }
                val adView = MaxAdView("YOUR_AD_UNIT_ID", this@MessagesActivity)
                adView.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    AppLovinSdkUtils.dpToPx(this@MessagesActivity, 50)
                )
                adView.visibility = View.GONE
                adView.setListener(
                    BannerAdListener(
                        adView,
                        { layoutAd.visibility = View.VISIBLE },
                        { layoutAd.visibility = View.GONE }
                    )
                )
                layoutAd.visibility = View.GONE
                layoutAd.addView(adView)
                // Ties the banner to this activity's lifecycle through
                // MaxBannerAdLifecycleObserver.
                lifecycle.addObserver(MaxBannerAdLifecycleObserver(adView))
                adView.loadAd()
            } else {
                layoutAd.removeAllViews()
            }
        }
    }

    /**
     * Callback given to MediaChooser. It passes the chosen paths on to vm.
     */
    private fun onImagesGot(mediaFilePaths: MediaChooser.MediaFilePaths) {
        vm.onImagesGot(mediaFilePaths.paths)
    }

    /**
     * Reloads at most messageShowingSize messages for this room from DataStore. Together with the
     * opponent, they replace the adapter's content, and the list jumps back to position 0.
     */
    private fun refreshMessagesFromLocal() {
        val list = dataStore.getMessages(args.roomId, messageShowingSize)
        recyclerAdapter.refreshMessages(
            vm.getOpponentUser(),
            list
        )
        binding.recycleView.scrollToPosition(0)
    }

    /**
     * Stores vm.messageEditText as this room's draft under the room id. Both back and up
     * navigation call it before closing.
     */
    private fun saveDraft() {
        binding.run {
            ChatRoomDraft().apply {
                id = args.roomId
                text = vm.getMessageEditText()
                dataStore.saveChatRoomDraft(this)
            }
        }
    }

    private fun setChatMaskEnabled(enabled: Boolean) {
        recyclerAdapter.isMaskEnabled = enabled
    }

    /**
     * Last sending flag from state. onResume skips starting the poll while it is true.
     */
    private var isSendingMessage = false

    private fun setIsSending(isSending: Boolean) {
        isSendingMessage = isSending
    }

    /**
     * Removing the callback first keeps at most one refreshRunnable queued; without it, every call
     * would add another loop and speed up syncing. With delayed true the first sync comes after
     * 5000 ms; with false it runs on the next pass of the message loop and then every 5000 ms.
     */
    private fun setUpdatingEnabled(enabled: Boolean, delayed: Boolean = true) {
        binding.run {
            recycleView.removeCallbacks(refreshRunnable)
            if (enabled) {
                if (delayed) {
                    recycleView.postDelayed(
                        refreshRunnable,
                        REPEAT_INTERVAL
                    )
                } else {
                    recycleView.post(refreshRunnable)
                }
            }
        }
    }

    /**
     * Offers two choices: camera or gallery. Both use a 1:1 crop ratio.
     */
    private fun showImageChooser() {
        dialog.showSelectDialog(
            title = R.string.image_dialog_title,
            items = listOf(
                SelectDialogItem(
                    SelectDialogAction(R.string.common_take_picture, onClick = {
                        checkPermissions(PermissionType.Camera) {
                            // A denied camera permission ends the action silently.
                            if (!it) return@checkPermissions
                            val cropRatio = Pair(1f, 1f)
                            // Camera and crop settings are stored on mediaChooser, so its result
                            // handling can apply them once the camera returns.
                            mediaChooser.fromCamera = true
                            mediaChooser.cropEnabled = true
                            mediaChooser.cropRatio = cropRatio
                            val cameraOutput = mediaChooser.cameraOutput
                            val activity = mediaChooser.activity
                            val requestCode = ReportSource.IMAGE_CAMERA.code
                            val authority = mediaChooser.providerConfig.authority
                            val intent = Intent("android.media.action.IMAGE_CAPTURE")
                            // Goes ahead only if some app can handle the capture intent.
                            if (intent.resolveActivity(activity.packageManager) != null) {
                                try {
                                    // The file name follows the pattern JPEG_yyyyMMdd_HHmmss.jpg,
                                    // so each shot gets its own file in the app's external
                                    // pictures directory.
                                    val fileName = String.format(
                                        "JPEG_%s.jpg",
                                        SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
                                    )
                                    val storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                                    // getExternalFilesDir may return null, so mkdirs runs only for
                                    // an existing path that is not yet on disk.
                                    if (storageDir != null && !storageDir.exists()) {
                                        storageDir.mkdirs()
                                    }
                                    val imageFile = File(storageDir, fileName)
                                    // Launches the camera only when the file's storage state is
                                    // "mounted"; otherwise nothing happens.
                                    val file = if ("mounted" == EnvironmentCompat.getStorageState(imageFile)) {
                                        imageFile
                                    } else {
                                        null
                                    }
                                    if (file != null) {
                                        file.absolutePath
                                        // The content URI is built with mediaChooser's provider
                                        // authority and kept in cameraOutput, so the result
                                        // handler can find the photo. It is also passed as the
                                        // "output" extra, which tells the camera where to write.
                                        val uri = FileProvider.getUriForFile(activity, authority, file)
                                        cameraOutput.uri = uri
                                        intent.putExtra("output", uri)
                                        intent.addFlags(2)
                                        // The result returns through onActivityResult to
                                        // mediaChooser under the IMAGE_CAMERA request code.
                                        activity.startActivityForResult(intent, requestCode)
                                    }
                                } catch (e: IOException) {
                                    // 撮影用ファイルを用意できなければ何もしない
                                }
                            }
                        }
                    })
                ),
                SelectDialogItem(
                    SelectDialogAction(2131887157, onClick = {
                        mediaChooser.chooseFromGallery(Pair(1f, 1f))
                    })
                )
            )
        )
    }

    private fun showSendGiftDialog() {
        val binding = binding
        binding.run {
            // An already added fragment is not added again. Its onResume is called directly
            // instead.
            if (sendGiftDialogFragment?.isAdded == true) {
                sendGiftDialogFragment?.onResume()
            }
            // ダイアログ表示
            frameSendGift.visibility = View.VISIBLE
            // Dropping focus here lets the next tap on the input fire the focus listener, which
            // closes the panel.
            editMessage.clearFocus()
            // ギフト一覧を出したときだけレイアウトを変えて余白を生成する
            layoutInput.layoutParams = (layoutInput.layoutParams as ConstraintLayout.LayoutParams)
                .apply {
                    // Lifts the input bar by 308dp to make room for the gift panel below it.
                    // hideSendGiftDialog sets this back to 0.
                    bottomMargin = this@MessagesActivity.dpToPx(308f)
                }
            // ギフト解除用の透明なダミーを表示させる
            viewDummySendGift.run {
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Does nothing unless the panel is visible, so repeated calls from taps, focus changes and
     * state events do no harm.
     */
    private fun hideSendGiftDialog() {
        binding.run {
            // すでに表示されていた時だけ
            if (frameSendGift.visibility == View.VISIBLE) {
                // ダイアログ非表示
                frameSendGift.visibility = View.GONE
                // ギフトを表示させた関係でレイアウトの余白をなくす
                layoutInput.layoutParams = (layoutInput.layoutParams as ConstraintLayout.LayoutParams)
                    .apply { bottomMargin = this@MessagesActivity.dpToPx(0f) }
                // ギフト解除用の透明なダミーを非表示にさせる
                viewDummySendGift.run {
                    visibility = View.GONE
                }
            }
        }
    }

    /**
     * Only raises the limit. The list grows on the next refreshMessagesFromLocal.
     */
    private fun increaseShowingSize() {
        messageShowingSize += 50
    }

    /**
     * A null blocker shows the input bar and hides the block panel. A non-null blocker swaps the
     * two, hides the keyboard and fills icon, tint, title and message from the Blocker entry.
     */
    private fun updateInputLayout(blocker: Blocker?) {
        binding.run {
            layoutInput.visibility = if (blocker == null) View.VISIBLE else View.GONE
            layoutInputBlock.root.visibility = if (blocker != null) View.VISIBLE else View.GONE
            blocker?.let { chatBlocker ->
                val actionTextRes = chatBlocker.actionTextRes
                layoutInputBlock.root.hideKeyboard()
                layoutInputBlock.imageChatInputBlockStatus.run {
                    setBackgroundResource(R.drawable.icon_mark_circle)
                    backgroundTintList = colorOf(chatBlocker.colorRes, this).colorStateList()
                    setImageResource(
                        when (chatBlocker) {
                            BlockerType.IdCardCheckRequired ->
                                idCardCheckViewConfig.idCardCheckIcon
                            BlockerType.IdCardCheckChecking ->
                                idCardCheckViewConfig.unsubmittedIcon
                            BlockerType.PhoneNumberCheck ->
                                R.drawable.icon_info
                        }
                    )
                }
                layoutInputBlock.textChatInputBlockStatusTitle.setText(chatBlocker.titleRes)
                layoutInputBlock.textChatInputBlockStatusMessage.setText(chatBlocker.messageRes)
                layoutInputBlock.buttonChatInputBlockAction.run {
                    // An actionTextRes of 0 means the blocker has no action, so the button is
                    // hidden. The click handler is still set in both cases.
                    val hasAction = actionTextRes != 0
                    visibility = if (hasAction) View.VISIBLE else View.GONE
                    onClick { vm.onBlockerActionButtonClick(chatBlocker) }
                    if (hasAction) {
                        setText(actionTextRes)
                    }
                }
            }
        }
    }

    /**
     * A report result reaches vm only when it is RESULT_OK. Every result is also passed to
     * mediaChooser, camera and gallery included.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ReportSource.IN_APP_REPORT.code && resultCode == Activity.RESULT_OK) {
            vm.onUserReported()
        }
        mediaChooser.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * super is never called, so saving the draft and closing the screen replace the default back
     * behaviour.
     */
    override fun onBackPressed() {
        saveDraft()
        closeScreen()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A zero room id closes the screen before any room data, observer or subscription is set
        // up.
        if (args.roomId == 0L) {
            closeScreen()
            return
        }

        val room = dataStore.getChatRoom(args.roomId)
        // The observer is set up before setChatRoom. Collection only begins at STARTED, which
        // comes after initRecycler has set the adapter.
        initVmObserver()
        vm.setChatRoom(room)
        // Logs the page view only on first creation, not after recreation, and not when the screen
        // was opened to show a profile.
        if (savedInstanceState == null && !args.showProfile) {
            analytics.logEvent(AnalyticsEvent.PAGE_CHAT)
        }
        // Must be created here, because both showImageChooser and onActivityResult use this
        // lateinit.
        mediaChooser = MediaChooser(this, fileStore, get<DeviceInfo>(), ::onImagesGot)
        mediaChooser.register(this)
        // Every change to the room in DataStore reloads the list and recomputes the input layout.
        // The main-thread scheduler delivers these changes in a later loop pass, after
        // initRecycler.
        dbChangeEventsDisposable = dataStore.observeChatRoom(args.roomId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                refreshMessagesFromLocal()
                vm.updateInputLayout()
            }

        initRecycler()
        initChatRoom(room)
        initView()
        vm.subscribeSendGift()
        // Runs after initView, so setText goes through the TextWatcher, which updates
        // vm.messageEditText and the send button tint.
        dataStore.getChatRoomDraft(args.roomId)?.apply {
            this.text?.let {
                binding.editMessage.setText(it)
            }
        }

        vm.checkIfChatRoomStillExist(args.roomId)
        // Opens the gift panel by clicking the button, so it uses the same handler. That handler
        // exists because initView ran first.
        if (args.showSendGift) {
            binding.imageSendGift.performClick()
        }
    }

    /**
     * Adds two always-visible action items, call and other. Both pass their clicks on to vm.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(R.string.common_phone).apply {
            setIcon(viewConfig.callMenuIcon(this@MessagesActivity))
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            onMenuClick {
                vm.onCallMenuClick()
            }
        }

        menu.add(R.string.message_other_menu_title).apply {
            setIcon(viewConfig.otherMenuIcon(this@MessagesActivity))
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            onMenuClick {
                vm.onOtherMenuClick()
            }
        }
        return true
    }

    override fun onDestroy() {
        // Ends the DataStore subscription so no refresh reaches a destroyed screen.
        dbChangeEventsDisposable?.dispose()
        dbChangeEventsDisposable = null
        super.onDestroy()
    }

    /**
     * Stops polling, calls vm.readLastMessage and clears currentRoom while the screen is not in
     * front.
     */
    override fun onPause() {
        super.onPause()
        setUpdatingEnabled(false)
        vm.readLastMessage()
        currentRoom = 0
    }

    /**
     * Reloads from local storage, starts polling at once unless a send is in progress, marks this
     * room as current and cancels its "MESSAGE" notification, keyed by room id.
     */
    override fun onResume() {
        super.onResume()
        refreshMessagesFromLocal()
        if (!isSendingMessage) {
            setUpdatingEnabled(true, false)
        }
        currentRoom = this.args.roomId
        notificationCreator.cancel(this@MessagesActivity, "MESSAGE", this.args.roomId)
        vm.onShowScreen()
        loadBannerAd()
    }

    /**
     * Up navigation behaves like back: it saves the draft, then closes the screen.
     */
    override fun onSupportNavigateUp(): Boolean {
        saveDraft()
        closeScreen()
        return true
    }
}
