/*
 * Drives the main screen's tab badges, login-gated actions and daily reward dialog state. When the
 * view starts observing, it subscribes to login, logout, unread-chat and notification streams, all
 * handled on the main thread. Each badge change copies State with a new TabBadgeState event. While
 * the screen is shown and a logged-in, non-suspended user is present, a five-second timer polls
 * for recently updated chat rooms. onShowScreen and onHideScreen start and stop that timer, so
 * they are meant to be called in pairs.
 */
package jp.bralevio.android.core.main

import tracking.Analytics
import tracking.AnalyticsEvent
import tracking.AnalyticsParams
import tracking.LoginCheckKey
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.viewModelScope
import jp.bralevio.common.viewmodel.Event
import experiment.Experiments
import feature.FeatureConfig
import feature.FeatureToggle
import jp.bralevio.android.core.user.ChatInteractor
import interactor.RewardInteractor
import interactor.UserInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.ads.AdPlacement
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.call.CallInteractor
import jp.bralevio.android.core.common.Navigator
import jp.bralevio.android.core.common.SingleFragmentActivity
import jp.bralevio.android.core.common.intentFor
import jp.bralevio.android.core.maintenance.Feature
import jp.bralevio.android.core.search.conditionsettings.SearchConditionSettingsFragment
import jp.bralevio.common.ActivityRequest
import jp.bralevio.common.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import jp.bralevio.android.core.maintenance.FeatureMaintenance as Maintenance
import notification.NotificationCreator
import reward.DailyRewardUiModel
import time.Clock
import ui.DialogManager
import ui.LoginChecker
import ui.RequestCode

class MainViewModel(
    private val navigator: Navigator,
    private val featureConfig: FeatureConfig,
    private val corePreferences: CorePreferences,
    private val adsManager: AdsManager,
    private val maintenance: Maintenance,
    private val dialog: DialogManager,
    private val notificationCreator: NotificationCreator,
    private val analytics: Analytics,
    private val userInteractor: UserInteractor,
    private val chatInteractor: ChatInteractor,
    private val callInteractor: CallInteractor,
    private val rewardInteractor: RewardInteractor,
    private val featureToggle: FeatureToggle,
) : BaseViewModel<MainViewModel.State>(State()) {
    /**
     * When a login is required, this shows the login-required dialog with the key's source, or
     * with null when no key is passed.
     */
    private val loginChecker = LoginChecker(userInteractor) { key -> dialog.showLoginRequired(analytics, key?.source) }
    /**
     * Cleared once the gift introduction has been shown by this instance, so onShowScreen does not
     * show it again before the preference callback records it.
     */
    private var shouldShowIntroduceGift = true

    // The conditions are still evaluated, but sending gifts is never enabled.
    private val isSendGiftEnabled: Boolean
        get() {
            if (shouldShowIntroduceGift && !corePreferences.hasShownIntroduceGift) {
                Experiments.isEnabled(featureToggle.sendGiftVariant())
            }
            return false
        }

    /**
     * Held only in memory: set by the unread-chats stream, cleared by onShowChatRoomsPage, and
     * false again whenever the view model is recreated.
     */
    private var hasUnreadChats: Boolean = false

    /**
     * The stored timestamp moves to the current time on each response, so the next poll asks only
     * for rooms updated after it. For example, with 1000 stored, a response at 6000 queries since
     * 1000 and then stores 6000.
     */
    private fun refreshChatUnreadStatus() {
        disposeOnCleared(
            chatInteractor.fetchChatRoomsUpdatedSince(corePreferences.lastChatRoomsCheckedAt)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { chatRooms ->
                    corePreferences.lastChatRoomsCheckedAt = Clock.currentTimeMillis()
                    // A room counts only when it has a last message; an empty result never clears
                    // the badge, it just leaves it as it was.
                    if (chatRooms.any { it.lastMessage != null }) {
                        chatInteractor.unreadChatsSubject.onNext(Unit)
                    }
                },
        )
    }

    // The daily reward is not shown automatically; the coroutine does no work.
    private fun showDailyRewardIfNeeded(): Job =
        viewModelScope.launch {
        }

    private var timerDisposable: Disposable? = null

    /**
     * Cancelling first means repeated calls from onShowScreen and onLoggedIn leave at most one
     * timer running.
     */
    private fun startUpdating() {
        stopUpdating()
        if (userInteractor.userStore.findCurrentUser() != null && !userInteractor.isSuspended()) {
            // The first tick comes five seconds after start, then every five seconds; results are
            // switched to the main thread inside refreshChatUnreadStatus.
            timerDisposable =
                Observable.interval(5L, 5L, TimeUnit.SECONDS)
                    .subscribe { refreshChatUnreadStatus() }
        }
    }

    /**
     * Disposing is skipped when no timer exists, so logout and onHideScreen can both call this in
     * any order.
     */
    private fun stopUpdating() {
        timerDisposable?.dispose()
        timerDisposable = null
    }

    private fun updateBadges() {
        // The notification flag is reread from preferences on every call, and a new Event is built
        // even when both flags are unchanged.
        _state.value =
            _state.value.copy(
                updateTabBadges =
                    Event(
                        TabBadgeState(
                            hasUnreadChats = hasUnreadChats,
                            hasUnreadNotifications = corePreferences.hasUnreadNotifications,
                        ),
                    ),
            )
    }

    /**
     * showDailyRewardDialog and dailyRewardUiModel are reset together by onCloseDailyRewardClick.
     */
    data class State(
        val updateTabBadges: Event<TabBadgeState>? = null,
        val goIdCardCheck: Event<Unit>? = null,
        val showCreatePostDialog: Event<Unit>? = null,
        val showSearchDialog: Event<Unit>? = null,
        val showDailyRewardDialog: Boolean = false,
        val dailyRewardUiModel: DailyRewardUiModel? = null,
    )

    data class TabBadgeState(
        val hasUnreadChats: Boolean,
        val hasUnreadNotifications: Boolean,
    )

    fun onClaimDailyRewardClick(): Job =
        viewModelScope.launch {
            /**
             * The claim runs on the IO dispatcher, and the state update that follows runs back on
             * the view model scope's dispatcher.
             */
            val result = withContext(Dispatchers.IO) { rewardInteractor.claimDailyReward() }
            /**
             * With no reward model in state, the copy yields null and the claim result is dropped;
             * on failure the message becomes an empty string and isClaimSucceeded is false.
             */
            val rewardUiModel = _state.value.dailyRewardUiModel
            _state.value =
                _state.value.copy(
                    dailyRewardUiModel =
                        rewardUiModel?.copy(
                            resultMessage = result.getOrDefault(""),
                            isClaimSucceeded = result.isSuccess,
                        ),
                )
        }

    fun onCloseDailyRewardClick() {
        _state.value = _state.value.copy(showDailyRewardDialog = false, dailyRewardUiModel = null)
    }

    override fun onViewStartObserving() {
        // Only an already logged-in user starts calls here; later logins start them from the
        // onLoggedIn subscription.
        if (loginChecker.isLoggedIn()) {
            callInteractor.start()
        }
        // The terms screen opens with the TERMS_OF_USE request code, and its analytics event is
        // logged only when the tracking toggle is on.
        if (corePreferences.needsTermsOfUseAgreement) {
            if (featureToggle.isTermsOfUseTrackingEnabled()) {
                analytics.log(AnalyticsEvent.TERMS_OF_USE_SHOWN)
            }
            navigator.startActivity(
                navigator.intents.termsOfUse(navigator.currentContext(), isDefault = true),
                ActivityRequest(RequestCode.TERMS_OF_USE.value, 0),
                true,
            )
        }
        disposeOnCleared(
            userInteractor.onLoggedIn
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // A new login starts calls, begins chat polling and runs the daily reward
                    // check, in that order.
                    callInteractor.start()
                    startUpdating()
                    showDailyRewardIfNeeded()
                },
        )
        disposeOnCleared(
            userInteractor.onLoggedOut
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    stopUpdating()
                },
        )
        // Any unread signal only sets the flag; clearing happens only when the chat rooms page is
        // shown.
        disposeOnCleared(
            chatInteractor.unreadChats
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    hasUnreadChats = true
                    updateBadges()
                },
        )
        disposeOnCleared(
            notificationCreator.notificationReceived
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    updateBadges()
                },
        )
        // The daily reward check runs on every start of observation, whether or not the user is
        // logged in.
        showDailyRewardIfNeeded()
    }

    fun onCreatePostClick() {
        analytics.log(
            AnalyticsEvent(
                "post_compose",
                AnalyticsParams()
                    .apply { screen = "timeline" }
                    .build(),
            ),
        )
        // The compose event is logged before the login check, so it is counted even when the tap
        // is blocked.
        if (!loginChecker.isLoggedIn()) {
            loginChecker.onLoginRequired(LoginCheckKey.HOME_WRITE_POST)
            return
        }
        // While posting is under maintenance, the tap ends here with no navigation.
        if (maintenance.isUnderMaintenance(Feature.Post)) return
        userInteractor.hasVerifiedIdCard()
        navigator.openCreatePost(localId = null)
    }

    fun onSearchClick() {
        analytics.log(AnalyticsEvent.SEARCH_CLICK)
        if (!loginChecker.isLoggedIn()) {
            loginChecker.onLoginRequired(LoginCheckKey.DISCOVER_SEARCH)
            return
        }
        // Search opens only when the ad gate for the user search placement returns true.
        if (adsManager.shouldProceed(analytics, adsManager, dialog, AdPlacement.USER_SEARCH)) {
            val args =
                SingleFragmentActivity.Args(
                    fragmentClassName = SearchConditionSettingsFragment::class.java.name,
                    needsBottomPadding = false,
                    firstPageConfig = null,
                )
            // With no current activity, nothing is opened.
            navigator.activityProvider.currentActivity?.let {
                navigator.startActivity(it.intentFor<SingleFragmentActivity>(args), null, false)
            }
        }
    }

    fun onShowChatRoomsPage() {
        hasUnreadChats = false
        updateBadges()
    }

    fun onShowNotificationsPage() {
        // Clears the persisted unread flag and cancels every notification posted through the
        // creator's context before redrawing badges.
        corePreferences.hasUnreadNotifications = false
        NotificationManagerCompat.from(notificationCreator.context).cancelAll()
        updateBadges()
    }

    fun onShowScreen() {
        updateBadges()
        startUpdating()
        // The local flag is cleared before showing the dialog, while the preference is set only
        // from the dialog's callback.
        if (isSendGiftEnabled) {
            shouldShowIntroduceGift = false
            dialog.showIntroduceGift {
                corePreferences.hasShownIntroduceGift = true
            }
        }
    }

    /**
     * Stops polling while hidden; unread chat and notification subscriptions stay active until the
     * view model is cleared.
     */
    fun onHideScreen() = stopUpdating()
}
