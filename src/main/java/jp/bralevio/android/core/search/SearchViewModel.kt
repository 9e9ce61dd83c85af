/*
 * Drives the user search screen: it reads the saved filters, fetches users from the repository and
 * turns them into display rows with ads and a header, published as State.showItems. onOpenScreen
 * starts the flow: it subscribes to the block and user-change streams and loads page 0. Loads,
 * mode changes, blocks and returns from the report screen all end by updating users and calling
 * showItems, which rebuilds the whole row list each time. Blocking goes through
 * blockUserViewModel, whose callback removes the user from the local list.
 */
package jp.bralevio.android.core.search

import jp.bralevio.common.viewmodel.Event
import feature.FeatureConfig
import feature.FeatureToggle
import interactor.UserInteractor
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.R
import jp.bralevio.android.core.ads.AdPlacement
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.chat.ChatStartViewModel
import jp.bralevio.android.core.common.BlockUserViewModel
import jp.bralevio.android.core.common.Navigator
import jp.bralevio.android.core.horizontalusers.HorizontalHimaUsersViewModel
import jp.bralevio.android.core.horizontalusers.HorizontalUserItem as HorizontalUsersItem
import jp.bralevio.android.core.model.Gender
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.common.viewmodel.BaseViewModel
import adlist.createLoadList
import adslot.insertAdSlotItems
import adslot.AdStateViewTypeMap as NativeAdItem
import util.insertedAt
import jp.bralevio.android.core.user.PostRepository
import viewconfig.SearchViewConfig
import tracking.Analytics
import tracking.AnalyticsEvent
import tracking.LoginCheckKey
import ui.BottomSheetMenuItem
import ui.DialogManager
import ui.LoginChecker
import jp.bralevio.android.core.common.RequestCode as ReportSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchViewModel(
    val himaUsersActionViewModel: HorizontalHimaUsersViewModel,
    val blockUserViewModel: BlockUserViewModel,
    val chatStartViewModel: ChatStartViewModel,
    private val api: PostRepository,
    private val dialog: DialogManager,
    private val navigator: Navigator,
    private val userInteractor: UserInteractor,
    private val corePreferences: CorePreferences,
    private val analytics: Analytics,
    private val featureConfig: FeatureConfig,
    private val adsManager: AdsManager,
    private val searchViewConfig: SearchViewConfig,
    private val featureToggle: FeatureToggle
    ) : BaseViewModel<SearchViewModel.State>(State()) {
    val requireIdCardCheck: Boolean
        get() = featureToggle.requireIdCardCheck()

    val headerTitleId: Int = R.string.search

    /**
     * showItems holds User rows, ad items and a leading header. resetRecycler is a one-shot signal
     * raised when the mode changes.
     */
    data class State(
        val showItems: List<Any> = emptyList(),
        val resetRecycler: Event<Unit>? = null,
    )

    /**
     * Loaded users with no ads or header, and the only source that showItems rebuilds from.
     */
    private var users: List<User> = emptyList()
    var isListMode = false
        private set
    private val loginChecker =
        LoginChecker(userInteractor, dialog, analytics) { navigator.goLogin() }
    /**
     * Set when the report screen opens, so that onReturned knows which user to block afterwards.
     */
    private var reportedUser: User? = null

    /**
     * Passed to NativeAdInserter as the start index and gap, so with 2 and 6 the ad placement
     * begins near the top and repeats every 6 users.
     */
    private val adsStartIndex: Int
        get() = 2

    private val adsGap: Int
        get() = 6

    private val shouldShowMREC
        get() = adsManager.isMrecEnabled()

    private fun blockUser(user: User, isAfterReported: Boolean) {
        blockUserViewModel.blockUser(user, isAfterReported) {
            removeUser(user)
        }
    }

    fun loadItems(page: Int = 0) {
        val gender: Gender = corePreferences.gender
        var minAge: Int? = corePreferences.ageFrom
        var maxAge: Int? = corePreferences.ageTo
        var region: String? = corePreferences.place.takeIf { it.isNotEmpty() }
        val isVipUser = userInteractor.userStore.currentUser()?.vip == true

        // Height, body type, smoking and drinking filters are sent only for VIP users and are
        // otherwise null whatever is saved. Empty strings also count as unset.
        var height: String? = corePreferences.height.takeIf { it.isNotEmpty() && isVipUser }
        var bodyType: String? = corePreferences.bodyType.takeIf { it.isNotEmpty() && isVipUser }
        var smoking: Boolean? = corePreferences.smoking.takeIf { isVipUser }
        var drinker: Boolean? = corePreferences.drinking.takeIf { isVipUser }
        var tags = corePreferences.tags

        if (minAge == 18 && maxAge == 80) {
            // min max が両方デフォルト値の場合は minAge maxAge を送らない
            minAge = null
            maxAge = null
        }

        // Page 0 replaces the list and sends no lastLoggedInAt. Later pages send the first held
        // user's lastLoggedinAt.
        val useCache = page == 0
        val lastLoggedInAt = when (useCache) {
            true -> null
            false -> users.firstOrNull()?.lastLoggedinAt
        }

        // Gender NONE is sent as null.
        api.searchUsers(
            page, lastLoggedInAt, if (gender != Gender.NONE) gender.value else null,
            minAge, maxAge, region, height, bodyType, smoking, drinker, tags
        ).subscribeOn(Schedulers.io())
            .map { it.users }
            .observeOn(AndroidSchedulers.mainThread())
            .withRefreshing()
            .subscribe(
                { applyLoadedUsers(useCache, it) },
                { fail(it) }
            )
            .disposeOnCleared()

        // The horizontal users row is refreshed only alongside a first-page load.
        if (useCache) {
            himaUsersActionViewModel.onUpdateHimaUsers()
        }
    }

    private fun applyLoadedUsers(reset: Boolean, loaded: List<User>) {
        // A non-reset load appends the new users at the end, so with users [a, b] and a loaded
        // list [c], users becomes [a, b, c].
        users = if (reset) {
            loaded
        } else {
            users + loaded
        }
        showItems()
    }

    private fun removeUser(user: User) {
        users = users - user
        showItems()
    }

    private fun showItems() {
        // With MREC on, native ads start one gap later (2 + 6 = 8) and the MREC item is inserted
        // at index 2. Otherwise native ads start at 2.
        val withRandomAds = when {
            shouldShowMREC -> {
                val sized = insertAdSlotItems(users, adsManager, adsStartIndex + adsGap, adsGap)
                createLoadList(sized, adsManager.headerAd(), adsStartIndex)
            }
            else -> insertAdSlotItems(users, adsManager, adsStartIndex, adsGap)
        }
        // The header is added at index 0 after the ads are placed, so every ad position counted
        // above ends up one higher in showItems.
        val items = withRandomAds.insertedAt(
            0,
            HorizontalUsersItem.Header(headerTitleId)
        )
        _state.value = _state.value.copy(showItems = items)
    }

    fun getAdsContentUrl(adsIndex: Int): String {
        // Collects the User rows within offset positions of the ad: 3 in list mode, or adsGap (6)
        // otherwise. For adsIndex 10 in grid mode, that covers indices 4 to 16.
        val target =
            state.value.showItems
                .filterIndexed { index, _ ->
                    val offset = if (isListMode) 3 else adsGap
                    index in (adsIndex - offset)..(adsIndex + offset) // 広告位置の前後数件
                }
                .filterIsInstance<User>()

        // Each nearby user's id becomes an ids[] pair for the SEARCH_TIMELINE placement.
        return adsManager.getContentUrl(AdPlacement.USER_SEARCH, null,
            *target.map { "ids[]" to it.id.toString() }.toTypedArray())
    }

    /**
     * Read from the current state, so the slots reflect the ads placed by the latest showItems.
     */
    val nativeAdsIndexOfAdSlot: List<Int>
        get() = _state.value.showItems
            .filterIsInstance<NativeAdItem>()
            .map { adsItem -> adsItem.index }

    val isContentMappingEnabled: Boolean
        get() = featureToggle.contentMapping().isEnabled

    fun onChatButtonClick(user: User) {
        analytics.track(AnalyticsEvent.CHAT)
        chatStartViewModel.chatWith(user, signupFrom = LoginCheckKey.DISCOVER_START_CHAT)
    }

    fun onItemClick(user: User) {
        analytics.track(AnalyticsEvent.USER_DETAIL)
        navigator.openUserProfile(user.id, null)
    }

    fun onModeChange(isListMode: Boolean) {
        // A call with the mode already in effect does nothing, which avoids a pointless reset and
        // reload.
        if (this.isListMode == isListMode) return
        this.isListMode = isListMode
        _state.value = _state.value.copy(resetRecycler = Event(Unit))
        // リロードを促す
        loadItems(0)
    }

    fun onOpenScreen() {
        // Any emission on the blocked-ids stream reloads page 0 through the default argument.
        userInteractor.blockedUserIdChanges
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { loadItems() }
            .disposeOnCleared()

        // User list and status changes only re-render the users already held, without fetching
        // again.
        userInteractor.userListChanges
            .mergeWith(userInteractor.userStatusChanges)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showItems() }
            .disposeOnCleared()

        loadItems(0)
    }

    fun onReportButtonClick(user: User) {
        analytics.track(AnalyticsEvent.REPORT)
        // Logged-out users get the login prompt instead of the menu.
        if (!loginChecker.isLoggedIn()) {
            loginChecker.onLoginRequired(LoginCheckKey.DISCOVER_REPOST_HIMANOW_CAROUSEL)
            return
        }
        dialog.showBottomSheetMenu(mapOf(
            BottomSheetMenuItem.PROFILE_BLOCK to {
                analytics.track(AnalyticsEvent.BLOCK)
                blockUser(user, false)
            },
            BottomSheetMenuItem.PROFILE_REPORT to {
                reportedUser = user
                analytics.track(AnalyticsEvent.ONLINEHIMANOW_REPORT)
                navigator.openReport(user, ReportSource.IN_APP_REPORT)
            },
        ))
    }

    fun onReturned(requestCode: Int) {
        // The follow-up block, marked as coming after a report, happens only for the report
        // request code and only when a user was reported. Anything else is ignored.
        val user = reportedUser.takeIf { requestCode == ReportSource.IN_APP_REPORT.code }
            ?: return
        blockUser(user, true)
    }

    fun shouldShowOnline(): Boolean {
        // Returns false when there is no current user. Otherwise the VIP flag decides.
        val currentUser = userInteractor.userStore.currentUser() ?: return false
        return currentUser.vip
    }
}
