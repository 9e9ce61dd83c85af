/*
 * Shows a user's profile screen, with the avatar, name, status and bio in a collapsing app bar and
 * that user's posts listed below in a RecyclerView. onCreate reads an optional user id from the
 * intent, builds a ProfilePresenter and wires the app bar, the list and swipe-to-refresh to it. It
 * then attaches a view object that fills in the header and the action button, and starts the
 * presenter. Scrolling to the end, refresh gestures, post changes (own profile only), menu clicks
 * and login/logout bus events are all forwarded to the presenter. The scroll listener's load
 * marker is shared through resetScrollMarker, so both kinds of refresh let paging start again.
 */
package com.beldaza.flatalk.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beldaza.flatalk.R
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding3.material.offsetChanges
import com.jakewharton.rxbinding3.recyclerview.dataChanges
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import com.jakewharton.rxbinding3.view.clicks
import de.greenrobot.event.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.realm.Realm
import jp.bralevio.android.core.api.resource.ChatApi
import jp.bralevio.android.core.api.resource.UserApi
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.custom.PostMenuDialog
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.data.extension.statusText
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.datastore.DataStore
import jp.bralevio.android.core.event.LoginEvent
import jp.bralevio.android.core.event.LogoutEvent
import jp.bralevio.android.core.matchcall.MatchCallEndSignalObserver
import jp.bralevio.android.core.notification.local.LocalNotificationScheduler
import jp.bralevio.android.core.profile.BaseProfileView
import jp.bralevio.android.core.profile.GenderVisibilityPolicy
import jp.bralevio.android.core.profile.ProfilePresenter
import jp.bralevio.android.core.timeline.PostManager
import jp.bralevio.android.core.timeline.TimelineAdapter
import jp.bralevio.android.core.utils.BottomSheetMenuDialog
import jp.bralevio.android.core.utils.CurrentUserHelper
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.core.utils.StringUtils
import kit.android.common.ui.drawable.ColorBackgroundDrawable
import kit.android.common.ui.extension.onThrottledClick
import kit.android.common.ui.extension.tintedDrawable
import kotlinx.android.synthetic.main.activity_profile.*
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import java.util.concurrent.TimeUnit
import org.koin.core.qualifier.named

class ProfileActivity : BaseActivity(), BottomSheetMenuDialog.OnActionSelectedListener {

    /**
     * Casts the RecyclerView's adapter on every access, so it only works after setupRecyclerView
     * has assigned it; before that the cast of null throws.
     */
    private val adapter: TimelineAdapter
        get() = recyclerView?.adapter as TimelineAdapter

    private val dataStore: DataStore<Realm> by inject()
    private val imageLoader: ImageLoader by inject(named("default"))
    private val postManager: PostManager by inject()
    private val genderVisibilityPolicy: GenderVisibilityPolicy by inject()

    /**
     * Assigned in onCreate before setupRecyclerView, which takes method references on it.
     */
    private lateinit var presenter: ProfilePresenter

    private fun setupAppBar() {
        // Captured by both the offset subscription and the child-scroll callback; an offset of 0
        // means fully expanded, and any negative offset means partly or fully collapsed.
        var isAppBarExpanded = true
        addDisposable(appBarLayout.offsetChanges()
            .subscribe { verticalOffset ->
                isAppBarExpanded = verticalOffset == 0
            })

        // Returning true tells SwipeRefreshLayout the child can still scroll up, which blocks the
        // pull gesture.
        swipeRefreshLayout.setOnChildScrollUpCallback { _, _ ->
            // AppBarLayout が閉じている間は SwipeRefresh させない
            !isAppBarExpanded
        }

        // A second subscription to the same offsets drives the toolbar title through
        // CollapsingTitleListener.
        addDisposable(
            appBarLayout.offsetChanges()
                .subscribeWith(CollapsingTitleListener(collapsingToolbarLayout, textToolbarTitle))
        )
    }

    private fun setupRecyclerView() {
        // RecyclerView
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        recyclerView.layoutManager = layoutManager
        // Row actions are passed as function references, so taps inside a row go straight to the
        // presenter or to this activity.
        val timelineAdapter = TimelineAdapter(get<GenderVisibilityPolicy>(), imageLoader, preferences,
            presenter::filterGender, presenter::setupSound, ::showPostMenu,
            presenter::isMyPost, presenter::sharePost, presenter::likePost, presenter::showUserProfile,
            ::startChatWithUser, postManager::notifyPostChanged)

        // 現在のユーザーを設定
        timelineAdapter.setCurrentUser(CurrentUserHelper.getCurrentUser(dataStore, preferences))

        // Keyed on emptiness, so it emits only when the list flips between empty and non-empty: 0
        // to 5 items emits, but 5 to 10 does not.
        addDisposable(timelineAdapter.dataChanges()
            .distinctUntilChanged { adapter -> adapter.itemCount == 0 }
            .subscribe {
                // An empty timeline keeps the app bar open and unscrollable; a non-empty one lets
                // it collapse.
                setAppBarExpandedMode(timelineAdapter.itemCount == 0)
            })

        recyclerView.adapter = timelineAdapter

        // RecyclerView のスクロールイベント
        val scrollListener = object : RecyclerView.OnScrollListener() {

            // Item count at which loadMore was last requested, so loadMore is not called again
            // while the same last row stays visible.
            private var loadedItemCount = 0

            fun reset() {
                loadedItemCount = 0
            }

            // スクロールして位置が変わったタイミングで呼ばれる
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val itemCount = layoutManager.itemCount
                // Example: with 20 items and last visible position 19, loadMore runs and the
                // marker becomes 20. Later scrolls do nothing until the count grows, say to 35.
                if (itemCount > loadedItemCount && layoutManager.findLastVisibleItemPosition() >= itemCount - 1) {
                    loadedItemCount = itemCount
                    presenter.loadMore()
                }
            }
        }
        recyclerView.addOnScrollListener(scrollListener)
        // Lets subscribeToPostUpdates clear this listener's marker without holding the listener
        // itself.
        resetScrollMarker = scrollListener::reset

        swipeRefreshLayout.setColorSchemeResources(R.color.primary, R.color.primary_light, R.color.primary_dark)
        addDisposable(swipeRefreshLayout.refreshes()
            .subscribe {
                // The reset must come first: if the marker is 40 and the refreshed list has 20
                // items, the check 20 > 40 fails and paging would never resume.
                scrollListener.reset()
                presenter.refresh()
            }
        )
    }

    private var postSubscription: Disposable? = null

    // Clears the scroll listener's load marker; set in setupRecyclerView.
    private var resetScrollMarker: () -> Unit = {}

    private fun subscribeToPostUpdates() {
        // 自分のプロフィールの場合のみ投稿の変更を受け取る
        if (presenter.isOwnProfile()) {
            // Kept in its own field rather than in addDisposable so onDestroy disposes it
            // explicitly. Results are observed on the main thread because the handler drives list
            // refreshes.
            postSubscription = postManager.changes()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // As on a pull to refresh, the shorter refreshed list must be able to load more.
                    resetScrollMarker()
                    presenter.refresh()
                }
        }
    }

    private fun setAppBarExpandedMode(expanded: Boolean) {
        // true のときは CollapsingToolbarLayout をスクロールさせずに AppBar を開く
        val params = collapsingToolbarLayout.layoutParams as AppBarLayout.LayoutParams
        if (expanded) {
            // Flags of 0 pin the collapsing toolbar; the params must be reassigned for the change
            // to take effect.
            params.scrollFlags = 0
            collapsingToolbarLayout.layoutParams = params
            appBarLayout.setExpanded(true)
        } else {
            // Scroll plus exit-until-collapsed lets the header scroll away until only the
            // collapsed toolbar remains.
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
            collapsingToolbarLayout.layoutParams = params
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set before setContentView so the inflated layout uses this theme.
        setTheme(R.style.ProfileActivityTheme)
        setContentView(R.layout.activity_profile)

        setSupportActionBar(toolbar)
        // After setSupportActionBar(toolbar) the support action bar is non-null.
        val actionBar = supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setDisplayShowTitleEnabled(false)

        // Toolbar をタイトルも無しに初期化
        collapsingToolbarLayout.setTitleEnabled(false)

        // アカウントのIDが未定の場合はnullにする
        val userId: Long? = intent.getLongExtra("jp.bralevio.android.core.EXTRA_USER_ID", -1L).let {
            // -1 is the "not passed" default, so the presenter gets null. A real id of -1 would
            // also become null.
            if (it == -1L) {
                null
            } else {
                it
            }
        }

        // ProfileDataStoreProvider is built only when the presenter first reads the lazy value.
        val dataStoreSingle = lazy { ProfileDataStoreProvider(this) }

        presenter = ProfilePresenter(dataStoreSingle, get<UserApi>(), get<ChatApi>(), dataStore, preferences, userId)

        setupAppBar()
        setupRecyclerView()
        subscribeToPostUpdates()

        buttonAction.background = ColorBackgroundDrawable(resources, R.color.profile_action_button_brown)

        // バス登録
        EventBus.getDefault().register(this)
        // Must follow setupRecyclerView, because the view object is built with adapter, which
        // casts the RecyclerView's adapter.
        presenter.attachView(object : BaseProfileView<TimelineAdapter>(this, supportFragmentManager, swipeRefreshLayout, adapter) {

            override fun onUserLoaded(user: User?) {
                super.onUserLoaded(user)
                // Rebuilds the options menu so onCreateOptionsMenu picks the icon again once
                // ownership is known.
                invalidateOptionsMenu()
            }

            override fun showProfile(user: User?) {
                imageLoader.loadAvatar(user, imageProfileIcon, true)
                // With no user, every text field shows the "not set" placeholder.
                if (user == null) {
                    textUsername.text = context.getString(R.string.profile_not_set)
                    textToolbarTitle.text = textUsername.text
                    textStatus.text = context.getString(R.string.profile_not_set)
                    textBio.text = context.getString(R.string.profile_not_set)
                } else {
                    imageLoader.loadAvatar(user, imageProfileIcon, true)
                    textUsername.text = user.nickname
                    textToolbarTitle.text = textUsername.text
                    textStatus.text = user.statusText(this@ProfileActivity.resources, genderVisibilityPolicy)
                    // A null or blank bio shows the placeholder; anything else is passed through
                    // StringUtils.format.
                    textBio.text = if (user.biography.isNullOrBlank()) {
                        context.getString(R.string.profile_not_set)
                    } else {
                        user.biography?.let { StringUtils.format(it) }
                    }
                    imageProfileIcon.onThrottledClick { presenter.showProfileImage(user) }
                }

                // The own profile opens the edit page; any other profile starts a single chat with
                // the shown user, which may be null.
                if (presenter.isOwnProfile()) {
                    buttonAction.text = context.getString(R.string.profile_setup)
                    buttonAction.onThrottledClick { presenter.proceedWriteProfilePage() }
                } else {
                    buttonAction.text = context.getString(R.string.profile_chat)
                    buttonAction.onThrottledClick { presenter.proceedSingleChat(user) }
                }
            }
        })

        // Started only after attachView so that loaded data has a view to go to.
        presenter.start()

        // Bound to this activity's lifecycle.
        lifecycle.addObserver(MatchCallEndSignalObserver(this, supportFragmentManager))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // A single item whose icon depends on whether this is the user's own profile.
        val menuItem = menu.add("menu")
        menuItem.icon = tintedDrawable(if (presenter.isOwnProfile()) 2131230919 else R.drawable.ic_menu_more_horiz, R.color.white)
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        // throttleFirst ignores further clicks within one second of a handled one.
        addDisposable(menuItem.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                presenter.showMenu()
            }
        )

        return true
    }

    override fun onDestroy() {
        // Tears down the presenter first, then the bus registration and the post-change
        // subscription, before the base class cleans up.
        presenter.destroy()

        // バス解除
        EventBus.getDefault().unregister(this)

        postSubscription?.dispose()
        postSubscription = null

        super.onDestroy()
    }

    /**
     * Invoked by EventBus on the main thread because of the onEventMainThread name and the event
     * parameter type.
     */
    fun onEventMainThread(event: LoginEvent) {
        presenter.onLogin()
    }

    override fun onResume() {
        super.onResume()

        // 通知のキャンセル
        LocalNotificationScheduler.getInstance().cancel(1)

        presenter.resume()
    }

    fun onEventMainThread(event: LogoutEvent) {
        presenter.onLogout()
    }

    private fun startChatWithUser(userId: Long) {
        CurrentUserHelper.startChat(this, userId, preferences, navigator)
    }

    // Menu からのクリックイベントを受け取る
    override fun onActionSelected(actionType: BottomSheetMenuDialog.ActionType) {
        // No post or user is passed, so each action works on whatever target the presenter
        // currently holds.
        when (actionType) {
            BottomSheetMenuDialog.ActionType.POST_REPORT -> presenter.reportPost()
            BottomSheetMenuDialog.ActionType.POST_REMOVE -> presenter.removePost()
            BottomSheetMenuDialog.ActionType.PROFILE_REPORT -> presenter.reportProfile()
            BottomSheetMenuDialog.ActionType.PROFILE_BLOCK -> presenter.blockUser()
        }
    }

    private fun showPostMenu(context: Context, post: Post, view: View) {
        // The dialog reports the chosen action back through onActionSelected.
        PostMenuDialog(context, get<GenderVisibilityPolicy>(), imageLoader,
            ::onActionSelected,
            presenter::showGenderText).show(post, view)
    }

    companion object Launcher {
        /**
         * Public entry point that always supplies a non-null user id.
         */
        fun createIntent(context: Context, userId: Long): Intent {
            return buildIntent(context, userId)
        }

        private fun buildIntent(context: Context, userId: Long?): Intent {
            // The extra key must match the one read in onCreate.
            return Intent(context, ProfileActivity::class.java)
                .putExtra("jp.bralevio.android.core.EXTRA_USER_ID", userId)
        }
    }
}
