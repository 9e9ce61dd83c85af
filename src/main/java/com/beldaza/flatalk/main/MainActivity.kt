package com.beldaza.flatalk.main

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.os.Parcelable
import android.util.StateSet
import android.view.MenuItem
import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import com.beldaza.flatalk.R
import com.beldaza.flatalk.home.AppStore
import com.beldaza.flatalk.notification.NotificationTabFragment
import com.google.android.material.snackbar.Snackbar
import de.greenrobot.event.EventBus
import app.logging.getArgs
import app.logging.putArgs
import app.logging.withArgs
import app.ui.drawable.OvalDrawable
import app.util.date.DateHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.ads.RewardTrigger
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.base.BaseListView
import jp.bralevio.android.core.base.TabbedFragment
import jp.bralevio.android.core.chat.roomlist.ChatRoomFragment
import jp.bralevio.android.core.common.AppNavigator
import jp.bralevio.android.core.common.LoginGate
import jp.bralevio.android.core.common.RequestCode
import jp.bralevio.android.core.common.refresh
import jp.bralevio.android.core.event.EventFactory
import jp.bralevio.android.core.event.FcmTypeEvent
import jp.bralevio.android.core.event.NewChatRoomEvent
import jp.bralevio.android.core.event.ProfileUpdatedEvent
import jp.bralevio.android.core.idcardcheck.IdCardCheckPresenter
import jp.bralevio.android.core.maintenance.Feature
import jp.bralevio.android.core.maintenance.FeatureMaintenance
import jp.bralevio.android.core.matchcall.MatchCallEndSignalObserver
import jp.bralevio.android.core.profile.ProfileFragment
import jp.bralevio.android.core.search.UserListFragment
import jp.bralevio.android.core.user.ChatInteractor
import jp.bralevio.android.core.user.IdCardCheckPolicy
import jp.bralevio.android.core.user.UserRepository
import jp.bralevio.android.utils.view.contextDpToPx
import jp.bralevio.android.utils.view.getColorCompat
import jp.bralevio.android.utils.view.getTintedIcon
import jp.bralevio.android.utils.view.setOnClick
import jp.bralevio.android.utils.view.setOnItemClick
import kotlinx.android.parcel.Parcelize
import kotlinx.android.synthetic.main.my_activity_main.*
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import java.util.concurrent.TimeUnit

class MainActivity : BaseActivity() {

    internal var hasUnreadChats: Boolean = false
    private var settingsMenuItem: MenuItem? = null

    private val sessionService: ChatInteractor by inject()
    private val chatStateStore: UserRepository by inject()
    private val subscriptionStore: IdCardCheckPolicy by inject()
    private val idCardChecker by inject<IdCardCheckPresenter> { parametersOf(this) }
    private val profileViewModel: AdsManager by inject()
    private val maintenanceChecker: FeatureMaintenance by inject()

    private val gateRunner = LoginGate(chatStateStore) { errorHandler.showAccountRequiredDialog(analytics) }

    internal val fragmentTimelineTab = AppStore()

    private val searchFragmentFactory: UserListFragment = UserListFragment()

    internal val fragmentNotification: NotificationTabFragment =
            NotificationTabFragment().withArgs(NotificationTabFragment.Args(false))

    internal val fragmentChatRoom = ChatRoomFragment()

    internal val fragmentProfile: ProfileFragment =
            ProfileFragment().withArgs(ProfileFragment.Args(null, true))

    private val homePage: NavPage = NavPage(
            titleId = R.string.my_navigation_home,
            iconUnselected = R.drawable.my_ic_home_outline,
            iconSelected = R.drawable.my_ic_home_fill,
            fabIconRes = R.drawable.my_ic_add,
            brandVisible = true,
            fragmentFactory = { fragmentTimelineTab }
    )

    private val searchPage: NavPage = NavPage(
            titleId = R.string.my_navigation_search,
            iconUnselected = R.drawable.my_ic_search_outline,
            iconSelected = R.drawable.my_ic_search_fill,
            fabIconRes = R.drawable.my_ic_configure,
            fragmentFactory = { searchFragmentFactory }
    )

    private val talkPage: NavPage = NavPage(
            titleId = R.string.my_navigation_talk,
            iconUnselected = R.drawable.my_ic_talk_outline,
            iconSelected = R.drawable.my_ic_talk_fill,
            fragmentFactory = { fragmentChatRoom },
            hasBadge = { hasUnreadChats }
    )

    private val notificationPage: NavPage = NavPage(
            titleId = R.string.my_navigation_notification,
            iconUnselected = R.drawable.my_ic_notification_outline,
            iconSelected = R.drawable.my_ic_notification_fill,
            fragmentFactory = { fragmentNotification },
            hasBadge = preferences::hasUnreadNotifications
    )

    private val profilePage: NavPage = NavPage(
            titleId = R.string.my_navigation_profile,
            iconUnselected = R.drawable.my_ic_user_outline,
            iconSelected = R.drawable.my_ic_user_fill,
            fabIconRes = R.drawable.my_ic_settings,
            fragmentFactory = { fragmentProfile }
    )

    private val pages: List<NavPage> = listOf(homePage, searchPage, talkPage, notificationPage, profilePage)

    private var refreshSubscription: Disposable? = null
    private var pauseSubscription: Disposable? = null

    private var currentSnackbar: Snackbar? = null
    private var currentFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_activity_main)
        EventBus.getDefault().register(this)
        if (savedInstanceState != null) {
            // Fragments restored by the system are dropped; the pages add their own instances again
            val tx = supportFragmentManager.beginTransaction()
            for (fragment in supportFragmentManager.fragments) tx.remove(fragment)
            tx.commit()
        }
        setupToolbarMenu()
        setupBottomNavigation()
        switchPage(pages.first())
        fab.setOnClick(::onFabClick)
        val wasRestored = savedInstanceState != null
        checkTermsOfUse(wasRestored)
        intent?.let { handleIntent(it) }
        lifecycle.addObserver(MatchCallEndSignalObserver(this, supportFragmentManager))
        profileViewModel.showBanner(lifecycle, adViewContainer)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        stopRefreshTimer()
        pauseSubscription?.dispose()
        pauseSubscription = null
    }

    override fun onResume() {
        super.onResume()
        updateTabIcons()
        if (maintenanceChecker.isMaintenanceEnabled) return
        if (chatStateStore.currentUser != null) startRefreshTimer()
    }

    override fun onBackPressed() {
        if (getSelectedPage() != pages.first()) {
            selectPageView(pages.first())
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RequestCode.TERMS_OF_USE.code && resultCode == Activity.RESULT_OK) {
            preferences.shouldShowTerm = false
            appSettings.refresh()
        }
    }

    // region Event Subscriber Methods
    fun onEventMainThread(event: ProfileUpdatedEvent) {
        startRefreshTimer()
    }

    fun onEventMainThread(event: EventFactory) {
        stopRefreshTimer()
    }

    fun onEventMainThread(event: NewChatRoomEvent) {
        hasUnreadChats = true
        updateTabIcons()
    }

    fun onEventMainThread(event: FcmTypeEvent) {
        updateTabIcons()
    }
    // endregion

    private fun getSelectedPage(): NavPage {
        return findPageById(bottomNavigationView.selectedItemId)
    }

    private fun findPageById(id: Int): NavPage {
        return pages.first { page -> page.titleId == id }
    }

    private fun selectPageView(page: NavPage) {
        bottomNavigationView.selectedItemId = page.menuId
    }

    private fun findMenuItem(page: NavPage): MenuItem {
        return bottomNavigationView.menu.findItem(page.titleId)
    }

    private fun loadChatRooms() {
        val disposable = sessionService
                .getChatRooms(preferences.currentUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    preferences.lastTimeRoomUpdatedSeconds = DateHelper.currentTimeSeconds()
                    val hasMessages = response.chatRooms.any { it.lastMessage != null }
                    if (hasMessages) {
                        EventBus.getDefault().post(NewChatRoomEvent())
                    }
                }, { })
        addDisposable(disposable)
    }

    private fun startRefreshTimer() {
        stopRefreshTimer()
        // Reloads the chat rooms once after a short delay
        refreshSubscription = Observable.timer(5, TimeUnit.SECONDS)
                .subscribe(Consumer { loadChatRooms() }, Consumer { })
    }

    private fun stopRefreshTimer() {
        // Cancels a pending chat room reload
        refreshSubscription?.dispose()
    }

    private fun checkTermsOfUse(activityRecreated: Boolean) {
        if (activityRecreated || !preferences.shouldShowTerm) {
            return
        }

        appSettings.openSignInForResult(RequestCode.TERMS_OF_USE)
    }

    private fun handleIntent(intent: Intent) {
        val data: Args = intent.getArgs()

        when (data.target) {
            AppNavigator.MainTab.ACTIVITY, AppNavigator.MainTab.FOOTPRINT -> {
                selectPageView(notificationPage)
                val tabIndex = if (data.target == AppNavigator.MainTab.FOOTPRINT) 1 else 0
                fragmentNotification.setCurrentTab(tabIndex)
            }
            else -> {
            }
        }

        getIntent().putArgs(data)
    }

    private fun checkNews(): Snackbar? {
        val url = preferences.newsUrl
        if (!preferences.shouldShowNews || url.isNullOrEmpty()) {
            return null
        }

        val title = preferences.newsTitle ?: getString(R.string.my_got_news)
        return Snackbar.make(coordinator, title, Snackbar.LENGTH_INDEFINITE).also {
            it.addCallback(object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    if (event == Snackbar.Callback.DISMISS_EVENT_SWIPE || event == Snackbar.Callback.DISMISS_EVENT_ACTION) {
                        preferences.shouldShowNews = false
                    }

                    if (event == Snackbar.Callback.DISMISS_EVENT_ACTION) {
                        analytics.trackScreen("news_banner_action")
                        appSettings.openWebPage(url)
                    }
                }
            })
        }
    }

    private fun checkIdCardCheck(): Snackbar? {
        if (!get<FeatureFlags>().showAds || !subscriptionStore.isCheckDue()) return null
        val title = getString(R.string.my_id_card_check_banner_title)
        val snack = Snackbar.make(coordinator, title, Snackbar.LENGTH_INDEFINITE)
        snack.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                if (event == Snackbar.Callback.DISMISS_EVENT_ACTION) {
                    analytics.trackScreen("news_banner_action")
                    idCardChecker.loadStatusAndOpen(this@MainActivity)
                }
            }
        })
        return snack
    }

    private fun goChatSettings() {
        gateRunner.requireLogin { appSettings.openChatFragment() }
    }

    private fun postComposeAction() {
        gateRunner.requireLogin {
            maintenanceChecker.guardFeature(this, Feature.Post) {
                if (showTermsIfNeeded()) return@guardFeature
                appSettings.openCreatePost()
            }
        }
    }

    private fun openSearch() {
        gateRunner.requireLogin {
            profileViewModel.showRewardDialog(errorHandler, RewardTrigger.USER_SEARCH) {
                appSettings.openSupportFragment()
            }
        }
    }

    private fun showTermsIfNeeded(): Boolean {
        if (!subscriptionStore.shouldPromptIdCard()) return false
        errorHandler.showIdCardPostDialog { idCardChecker.loadStatusAndOpen(this@MainActivity) }
        return true
    }

    private fun onFabClick() {
        val pg = getSelectedPage()
        when {
            pg == homePage -> {
                analytics.trackScreen("post_compose")
                postComposeAction()
            }
            pg == searchPage -> {
                analytics.trackScreen("search_refine")
                openSearch()
            }
            pg == profilePage -> appSettings.openSettings()
        }
    }

    private fun dismissBanner() {
        currentSnackbar?.dismiss()
        currentSnackbar = null
    }

    // Lays a badge dot over the top-right corner of the icon
    private fun wrapWithInset(base: Drawable): Drawable {
        val inset = contextDpToPx(24f) - contextDpToPx(6f)
        return LayerDrawable(arrayOf(base, OvalDrawable(resources, R.color.black))).apply {
            setLayerInset(1, inset, 0, 0, inset)
        }
    }

    private fun setupBottomNavigation() {
        bottomNavigationView.isSaveEnabled = false
        bottomNavigationView.setOnNavigationItemSelectedListener { menuItem ->
            switchPage(findPageById(menuItem.itemId))
            true
        }
        bottomNavigationView.setOnNavigationItemReselectedListener {
            (currentFragment as? BaseListView)?.scrollToTop()
            (currentFragment as? TabbedFragment)?.reloadCurrentFragment()
        }
        for (pg in pages) bottomNavigationView.menu.add(0, pg.titleId, 0, pg.titleId)
    }

    private fun setupToolbarMenu() {
        settingsMenuItem = toolbar.menu.add(R.string.common_chat).apply {
            icon = getTintedIcon(R.drawable.my_ic_settings, R.color.core_ic_on_dark)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnItemClick(::goChatSettings)
        }
    }

    private fun switchPage(pg: NavPage) {
        val frag = pg.fragmentFactory()
        showFragment(frag)
        if (pg == talkPage) {
            hasUnreadChats = false
        } else if (pg == notificationPage) {
            preferences.hasUnreadNotifications = false
            NotificationManagerCompat.from(this).cancelAll()
        }
        updateToolbar(pg)
        updateFab(pg)
        updateTabIcons()
        dispatchPageAction(pg)
        adViewContainer.visibility = if (!profileViewModel.isAdsEnabled()) View.GONE else View.VISIBLE
    }

    private fun showFragment(frag: Fragment) {
        val tx = supportFragmentManager.beginTransaction()
        currentFragment?.let { tx.hide(it) }
        if (frag.isAdded) tx.show(frag) else tx.add(R.id.container, frag)
        tx.commitAllowingStateLoss()
        currentFragment?.userVisibleHint = false
        frag.userVisibleHint = true
        currentFragment = frag
    }

    private fun dispatchPageAction(pg: NavPage) = when (pg) {
        homePage -> showBanner(BannerKind.NEWS)
        talkPage -> showBanner(BannerKind.ID_CARD_CHECK)
        else -> dismissBanner()
    }

    private fun showBanner(kind: BannerKind) {
        dismissBanner()
        val snackbar = when (kind) {
            BannerKind.NEWS -> checkNews()
            BannerKind.ID_CARD_CHECK -> checkIdCardCheck()
        }
        currentSnackbar = snackbar?.apply {
            view.setBackgroundColor(getColorCompat(R.color.core_primary))
            setTextColor(getColorCompat(R.color.core_text_1_on_dark))
            setActionTextColor(getColorCompat(R.color.core_text_1_on_dark))
            setAction(R.string.my_show) { }
            show()
        }
    }

    private fun updateToolbar(pg: NavPage) {
        val hideTitle = pg.brandVisible
        settingsMenuItem?.isVisible = currentFragment == fragmentChatRoom
        toolbar.apply {
            title = (if (hideTitle) null else getString(pg.titleId)) ?: ""
            val logoIcon = getTintedIcon(R.drawable.my_ic_logo, R.color.core_ic_on_dark)
            logo = if (hideTitle) logoIcon else null
        }
    }

    private fun updateFab(pg: NavPage) {
        val iconRes = pg.fabIconRes
        if (iconRes == 0) {
            fab.hide()
        } else {
            fab.setImageResource(iconRes)
            fab.show()
        }
    }

    private fun updateTabIcons() {
        for (pg in pages) {
            findMenuItem(pg).icon = buildTabIcon(pg)
        }
    }

    private fun buildTabIcon(pg: NavPage): Drawable {
        val sel = pg.iconSelected
        val unsel = pg.iconUnselected
        val tinted = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_selected), getTintedIcon(sel))
            addState(StateSet.WILD_CARD, getTintedIcon(unsel))
        }
        return if (pg.hasBadge()) wrapWithInset(tinted) else tinted
    }

    private class NavPage(
        val titleId: Int,
        val iconUnselected: Int,
        val iconSelected: Int,
        val fabIconRes: Int = 0,
        val brandVisible: Boolean = false,
        val fragmentFactory: () -> Fragment,
        val hasBadge: () -> Boolean = { false }
    ) {
        val menuId: Int = titleId
    }

    private enum class BannerKind {
        NEWS, ID_CARD_CHECK
    }

    @Parcelize
    class Args(val target: AppNavigator.MainTab) : Parcelable
}
