/*
 * Shows one chat room, identified by the room id passed in Args, and finishes at once when that id
 * is zero or the room is not in the repository. onCreate loads the room and subscribes to the
 * repository's message stream so that each emission redraws the list through showEmpty. It also
 * wires the adapter, the scroll listener and the buttons to the presenter. While the screen is
 * resumed, a runnable posted on the list calls the presenter every 5 seconds and openedRoomId
 * holds the room on screen; onPause stops both. Leaving by back or up saves the typed text as a
 * draft.
 */
package jp.bralevio.android.core.chat

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.drawable.OvalDrawable
import app.logging.getArgs
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.realm.RealmObject
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.R
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.common.RequestCode
import jp.bralevio.android.core.config.BubbleStyle
import jp.bralevio.android.core.config.IdCardCheckIcons
import jp.bralevio.android.core.custom.EndlessScrollListener
import jp.bralevio.android.core.fcm.NotificationType
import jp.bralevio.android.core.fcm.PushNotifier
import jp.bralevio.android.core.idcardcheck.IdCardCheckPresenter
import jp.bralevio.android.core.model.realm.ChatRoom
import jp.bralevio.android.core.model.realm.ChatRoomDraft
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.storage.DataStore
import jp.bralevio.android.core.storage.FileStore
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.core.utils.MediaChooser
import jp.bralevio.android.utils.view.getTintedIcon
import jp.bralevio.android.utils.view.hideSoftKeyboard
import jp.bralevio.android.utils.view.setOnClick
import jp.bralevio.android.utils.view.setOnMenuItemClick
import jp.bralevio.android.utils.view.setOnPress
import jp.bralevio.android.utils.view.viewLazy
import kotlinx.android.synthetic.main.core_activity_chat.*
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class ChatActivity : BaseActivity(), ChatView,
        MediaChooser.MediaChooserListener {

    companion object {
        /**
         * Room id of the chat that is currently resumed, or 0 when none is. onResume sets it and
         * onPause resets it. It can be read from anywhere but written only inside this class.
         */
        var openedRoomId: Long = 0
            private set
    }

    private val featureFlags: FeatureFlags by inject()
    private val args: Args by viewLazy { intent.getArgs<Args>() }

    private val buttonStyler: BubbleStyle by inject { parametersOf(this@ChatActivity) }
    private val inputStyler by inject<IdCardCheckIcons>()
    private val adsManager by inject<AdsManager>()
    private val chatRepository: DataStore<RealmObject> by inject()
    private val idCardChecker by inject<IdCardCheckPresenter> { parametersOf(this@ChatActivity) }

    /**
     * The ImageLoader is resolved by a qualifier named from buttonStyler.imageLoaderComponentName,
     * so the injected BubbleStyle decides which binding is used.
     */
    private val chatUtils: ImageLoader by viewLazy {
        val styler = named(buttonStyler.imageLoaderComponentName)
        return@viewLazy get<ImageLoader>(styler) { parametersOf(this) }
    }

    private val presenter: ChatNavigator by inject { parametersOf(this, args.roomId) }

    private lateinit var room: ChatRoom
    /**
     * Set only by setLoading. While it is true, onResume does not restart the refresh task.
     */
    private var isPaused = false

    private lateinit var mediaChooser: MediaChooser
    private lateinit var adapter: ChatAdapter

    /**
     * Number of recent messages that showEmpty asks for. It starts at 50 and grows by 50 on each
     * hideError call, so one call raises it to 100.
     */
    private var loadLimit: Int = 50

    // Re-schedules itself every 5 seconds until its callbacks are removed
    private val refreshTask = object : Runnable {
        override fun run() {
            presenter.showKeyboard()
            recycleView.postDelayed(this, 5000)
        }
    }

    /**
     * Handle of the message subscription made in onCreate; onDestroy disposes it.
     */
    private var loadDisposable: Disposable? = null
    private lateinit var scrollListener: EndlessScrollListener

    // Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.core_activity_chat)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A zero id counts as no room. The activity finishes before room or any view state is set.
        if (args.roomId == 0L) {
            return finish()
        }

        val room = chatRepository.findChatRoomById(args.roomId)
        if (room == null) {
            finish()
            return
        }
        // A saved state bundle means the activity was recreated, so only a fresh open that did not
        // come from a notification is tracked.
        if (savedInstanceState == null && !args.fromNotification) {
            analytics.trackScreen("chat_room_open")
        }

        // room is lateinit and is assigned only after both early exits. Anything reading it, such
        // as showEmpty or opponentUser, must not run before this point.
        this.room = room

        supportActionBar?.title = room.opponentUser?.nickname

        mediaChooser = MediaChooser(supportFragmentManager)

        // observeOn hands each emission to the main looper, so even an immediate emission is
        // handled after onCreate returns, by which time adapter is assigned. Each emission reloads
        // the list and then calls presenter.showCamera.
        loadDisposable = chatRepository
                .observeMessages(args.roomId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    showEmpty()
                    presenter.showCamera()
                }

        val fileStore = get<FileStore>()

        adapter = ChatAdapter(
                presenter, fileStore, chatUtils, buttonStyler,
                { presenter.openUser(it) }
        )

        val layoutManager = LinearLayoutManager(this)
        // With reverseLayout, adapter position 0 is drawn at the bottom of the list.
        layoutManager.reverseLayout = true

        recycleView.layoutManager = layoutManager
        recycleView.setHasFixedSize(true)
        recycleView.adapter = adapter

        // The listener gets the same layout manager the list uses, and its callback calls
        // presenter.refresh.
        scrollListener = EndlessScrollListener(layoutManager) { presenter.refresh() }
        recycleView.addOnScrollListener(scrollListener)

        buttonStyler.styleImageMessage(sendButton)
        sendButton.setOnClick { presenter.hideKeyboard() }

        buttonStyler.styleImageOverlay(sendImageButton)
        sendImageButton.setOnClick { presenter.scrollToBottom() }

        // The badge shows only when the opponent's recentlyKenta is true. A null opponent hides
        // it.
        imageRecentlyPenalized.visibility = if (room.opponentUser?.recentlyKenta == true) View.VISIBLE else View.GONE
        imageRecentlyPenalized.setOnPress {
            errorHandler.showMessageResource(R.string.core_recently_penalized_alert_message)
        }

        // setTitle here writes into messageEditText, so a stored draft is restored as the input
        // text, not as the toolbar title.
        val draft = chatRepository.findChatRoomDraftById(args.roomId)
        draft?.let {
            setTitle(it.text)
        }

        presenter.openCall(args.roomId)
    }

    /**
     * The call item is added only when featureFlags.showMatchCall is set. The "others" item is
     * added every time, and returning true shows the menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (featureFlags.showMatchCall) {
            menu.add(R.string.core_call_make_call).apply {
                icon = buttonStyler.createCallIcon(this@ChatActivity)
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                setOnMenuItemClick {
                    presenter.showAlert(this@ChatActivity)
                }
            }
        }

        menu.add(R.string.common_others).apply {
            icon = getTintedIcon(R.drawable.core_ic_more_horiz, R.color.core_ic_on_dark)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClick {
                presenter.showDialog(supportFragmentManager)
            }
        }

        return true
    }

    override fun onDestroy() {
        loadDisposable?.dispose()
        loadDisposable = null

        super.onDestroy()
    }

    /**
     * Reloads the list with the current loadLimit and, unless isPaused is set, starts the refresh
     * task without delay. It then marks this room as open, cancels the message notification for
     * this room id and refreshes the banner.
     */
    override fun onResume() {
        super.onResume()

        showEmpty()

        if (!isPaused) {
            // Passing false as canStartRefresh posts the task for the next loop pass. After that
            // it repeats every 5000 ms.
            setUpdatingEnabled(true, false)
        }

        openedRoomId = args.roomId
        PushNotifier().cancelNotification(this, NotificationType.MESSAGE.name, args.roomId)

        presenter.onBackPressed()

        loadBannerAd()
    }

    /**
     * The refresh task is stopped here and openedRoomId is cleared, so neither survives while the
     * screen is in the background.
     */
    override fun onPause() {
        super.onPause()

        setUpdatingEnabled(false)
        presenter.finishScreen()
        openedRoomId = 0
    }

    // Implementations

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an IN_APP_REPORT result with RESULT_OK reaches the presenter. Every other result is
        // ignored.
        if (requestCode == RequestCode.IN_APP_REPORT.code) {
            if (resultCode == RESULT_OK) {
                presenter.showGallery()
            }
        }
    }

    /**
     * The index is not used; only the chosen URI is passed on.
     */
    override fun onImageChosen(index: Int, imageUri: String) {
        presenter.openUrl(imageUri)
    }

    override fun showLoading() {
        // Both permissions are requested together, and RxPermissions emits true only when all of
        // them are granted. The subscription is handed to addDisposable.
        val disposable = RxPermissions(this)
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe {
                    if (it) {
                        mediaChooser.openWithAspect()
                    } else {
                        errorHandler.showMessageResource(R.string.core_permission_ask_permission_camera_and_storage)
                    }
                }

        addDisposable(disposable)
    }

    override fun setLoading(value: Boolean) {
        isPaused = value
    }

    override fun close() {
        finish()
    }

    override fun showError() {
        idCardChecker.loadStatusAndOpen(this)
    }

    override fun hideError() {
        // The larger limit takes effect on the next showEmpty call.
        loadLimit += 50
    }

    override fun setRefreshing(value: Boolean) {
        adapter.isMaskEnabled = value
    }

    /**
     * A null state shows the normal input; a non-null state hides the keyboard and the input and
     * shows the block with that state's colour, icon and texts.
     */
    override fun setState(state: ChatCheckType?) {
        layoutInput.visibility = if (state == null) View.VISIBLE else View.GONE
        layoutInputBlock.visibility = if (state != null) View.VISIBLE else View.GONE

        state?.let {
            layoutInputBlock.hideSoftKeyboard()

            imageChatInputBlockStatus.background = OvalDrawable(resources, it.getColorRes())
            imageChatInputBlockStatus.setImageResource(it.getIconRes(inputStyler))

            textChatInputBlockStatusTitle.setText(it.getTitleRes())
            textChatInputBlockStatusMessage.setText(it.getMessageRes())

            // A button text resource of 0 means the state has no action, so the button is hidden.
            // Its click listener is still set.
            buttonChatInputBlockAction.visibility = if (it.getButtonTextRes() != 0) View.VISIBLE else View.GONE
            buttonChatInputBlockAction.setOnClick {
                presenter.showState(it)
            }

            if (it.getButtonTextRes() != 0) {
                buttonChatInputBlockAction.setText(it.getButtonTextRes())
            }
        }
    }

    // Helpers

    override fun setUpdatingEnabled(value: Boolean, canStartRefresh: Boolean) {
        // Pending callbacks are removed before posting again, so at most one copy of the task is
        // queued and repeated calls never speed up the cycle. With canStartRefresh true, the first
        // run comes after 5 s; with false, it comes on the next loop pass.
        recycleView.removeCallbacks(refreshTask)

        if (value) {
            if (canStartRefresh) {
                recycleView.postDelayed(refreshTask, 5000)
            } else {
                recycleView.post(refreshTask)
            }
        }
    }

    // Navigation

    override fun onSupportNavigateUp(): Boolean {
        saveDraft()
        finish()
        return true
    }

    /**
     * The draft is saved before finishing. super.onBackPressed is not called.
     */
    override fun onBackPressed() {
        saveDraft()
        finish()
    }

    private fun loadBannerAd() {
        // A banner loads only while presenter.state is null. Otherwise the ad container is just
        // cleared.
        if (presenter.state == null) {
            // The old views are removed before the new banner is added, so only one ad view is
            // shown.
            layoutAd.removeAllViews()
            adsManager.showBanner(lifecycle, layoutAd)
        } else {
            layoutAd.removeAllViews()
        }
    }

    /**
     * A new draft keyed by the room id replaces any stored one through insertOrUpdate. Empty input
     * is saved as an empty string.
     */
    private fun saveDraft() {
        val draft = ChatRoomDraft()
        draft.id = args.roomId
        draft.text = messageEditText.text.toString()
        chatRepository.insertOrUpdate(draft)
    }

    override fun getRoomTitle(): String {
        return messageEditText.text.toString()
    }

    /**
     * Reads the lateinit room, so it must not be called before onCreate has assigned it.
     */
    override val opponentUser: User?
        get() = room.opponentUser

    override fun setInputEnabled(enabled: Boolean) {
        sendButton.isEnabled = enabled
        sendImageButton.isEnabled = enabled
    }

    override fun setTitle(text: String) {
        messageEditText.setText(text)
    }

    override fun showEmpty() {
        // Loads at most loadLimit recent messages for this room and hands them to the adapter
        // together with the opponent.
        val messages = chatRepository.findRecentMessages(args.roomId, loadLimit.toLong())
        adapter.submitMessages(room.opponentUser, messages)
    }

    /**
     * Launch arguments for this screen. writeToParcel and createFromParcel must use the same field
     * order: a long first, then an int.
     */
    class Args(val roomId: Long, val fromNotification: Boolean) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(roomId)
            // The boolean is stored as 1 or 0. On reading, any nonzero value becomes true.
            dest.writeInt(if (fromNotification) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<Args> {
            override fun createFromParcel(parcel: Parcel): Args {
                return Args(parcel.readLong(), parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<Args?> {
                return arrayOfNulls(size)
            }
        }

    }
}
