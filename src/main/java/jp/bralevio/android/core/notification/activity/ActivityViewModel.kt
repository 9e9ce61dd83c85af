/*
 * Loads the signed-in user's notification activities in pages and publishes them, with ads mixed
 * in, as a `State` for the list screen. `loadData` gets a page either through the cursor-based
 * activity service or the page-number API. It keeps only supported, valid activities from
 * non-blocked users, merges same-day birthday entries, and on load-more puts the new page after
 * the kept `activityItems`. `updateItems` is the single writer of the list state, while the click
 * handlers route each activity type to the navigator, a dialog or a one-shot state event.
 * `onViewStartObserving` starts the first refresh and clears the list on every user event.
 */
package jp.bralevio.android.core.notification.activity

import android.content.Intent
import app.logging.putArgs
import interactor.UserInteractor
import collection.insertItem
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.R
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.birthday.BirthdayListFragment
import jp.bralevio.android.core.common.Navigator
import jp.bralevio.android.core.common.SingleFragmentActivity
import jp.bralevio.android.core.followrequest.FollowRequestsActivity
import jp.bralevio.android.core.model.Activity
import jp.bralevio.common.viewmodel.BaseViewModel
import dialogs.DialogBuilder
import ui.DialogManager
import app.util.date.DateHelper as DurationFormatter
import jp.bralevio.common.viewmodel.Event
import feature.FeatureConfig
import feature.FeatureToggle
import ve.insertAds
import tracking.Analytics
import tracking.AnalyticsEvent
import java.util.Date
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ActivityViewModel(
    private val userInteractor: UserInteractor,
    private val featureConfig: FeatureConfig,
    private val corePreferences: CorePreferences,
    private val navigator: Navigator,
    private val dialog: DialogManager,
    private val adsManager: AdsManager,
    private val analytics: Analytics,
    private val featureToggle: FeatureToggle
): BaseViewModel<ActivityViewModel.State>(State()) {

    /**
     * `items` is typed `List<Any>` because it mixes `Activity` entries with ad items, and the
     * `Event` fields are one-shot signals for the view that stay null unless set.
     */
    data class State(
        val items: List<Any> = emptyList(),
        val shouldShowEmpty: Boolean = false,
        val scrollToTop: Event<Unit>? = null,
        val navigateToIdCardCheckStatus: Event<Unit>? = null
    )

    /**
     * Zero after a refresh and incremented on every load-more; not reset when there is no current
     * user.
     */
    private var page: Int = 0
    /**
     * The last published activities without ads, kept so that load-more can merge new pages into
     * the raw list rather than the ad-mixed one.
     */
    private var activityItems: List<Activity> = emptyList()

    // Collects the users of same-day birthday activities into the first activity of each run
    // and drops the birthday activities that carry no users.
    private fun combineBirthdayActivity(activities: List<Activity>): List<Activity> {
        val bdList = mutableListOf<Activity>()
        var bdIndex: Int = 0
        activities.forEachIndexed { index, activity ->
            if (activity.type == "user_birth_date") {
                // When no run is open, the previous time falls back to 0 seconds, so the first
                // birthday of a run normally fails the same-day check and starts a new run.
                val previousActivityCreatedAt = bdList.lastOrNull()?.createdAt ?: 0
                val previousBdDate = Date(TimeUnit.SECONDS.toMillis(previousActivityCreatedAt))

                val activityBdDate = Date(TimeUnit.SECONDS.toMillis(activity.createdAt))

                if (!DurationFormatter.isSameDay(previousBdDate, activityBdDate)) {
                    if (bdList.isNotEmpty()) {
                        // This writes into the `Activity` object in the caller's list, so the
                        // first entry of a run ends up holding all of that run's users.
                        activities[bdIndex].apply {
                            bdUsers = bdList.mapNotNull { it.user }
                        }
                    }
                    bdList.clear()
                }

                if (bdList.isEmpty()) {
                    bdList.add(activity)
                    bdIndex = index
                } else if (DurationFormatter.isSameDay(previousBdDate, activityBdDate)
                        && bdList.find { it.user?.id == activity.user?.id } == null) {
                    bdList.add(activity)
                }
            }

            // A run is closed by the first non-birthday activity or by the end of the list. For
            // example, [bd A day1, bd B day1, like, bd C day2] becomes [bd with users A,B; like;
            // bd with user C], and the second entry is removed by the filter below.
            if (activity.type != "user_birth_date" ||
                    index == activities.lastIndex) {

                if (bdList.isNotEmpty()) {
                    activities[bdIndex].apply {
                        bdUsers = bdList.mapNotNull { it.user }
                    }
                }

                bdList.clear()
            }
        }

        return activities.filter { it.type != "user_birth_date" || !it.bdUsers.isNullOrEmpty() }
    }

    private fun filter(activities: List<Activity>): List<Activity> {
        return activities
                .asSequence()
                .filter { isSupportedActivity(it) }
                .filter {
                    val user = it.user
                    // Activities with no user are dropped as well as those from blocked users, so
                    // later `activity.user!!` calls rely on this.
                    user != null && user.id !in userInteractor.blockedUserIds
                }
                .filter { isValidActivity(it) }
                .toList()
    }

    private fun getIdCardCheckActivityTypes(featureConfig: FeatureConfig): Set<String> {
        return when {
            // ID-check notifications are shown only when both the remote config and the feature
            // toggle allow them.
            !featureConfig.isIdCardCheckEnabled ||
                    !featureToggle.isIdCardCheckAvailable() -> {
                emptySet()
            }
            else -> {
                setOf(
                        "id_check_checking",
                        "id_check_success",
                        "id_check_failed"
                )
            }
        }
    }

    private fun getSnsFeatureActivityTypes(featureConfig: FeatureConfig): Set<String> {
        return listOfNotNull(
                "like",
                "follow",
                "follow_request",
                "follow_accepted",
                "profile_screenshot",
                "conference_call_invite".takeIf { corePreferences.isGroupCallEnabled }
        ).toSet()
    }

    internal fun isSupportedActivity(activity: Activity): Boolean {
        // The set is rebuilt on every call, so changes to preferences and toggles apply to the
        // next filtered page.
        val supportedTypes = setOf(
                "reply",
                "vip_game_reward",
                "user_birth_date")
                .plus(getSnsFeatureActivityTypes(featureConfig))
                .plus(getIdCardCheckActivityTypes(featureConfig))
        return activity.type in supportedTypes
    }

    internal fun isValidActivity(activity: Activity): Boolean {
        // Each rule checks the field that `onItemClick` later force-unwraps for that type. For
        // example, a "like" without `toPost` is filtered out.
        return when (activity.type) {
            null -> true
            "follow" -> !activity.followers.isNullOrEmpty()
            "like" -> activity.toPost != null
            "reply", "conference_call_invite" -> activity.fromPost != null
            else -> true
        }
    }

    private fun loadData(isRefresh: Boolean) {
        // Without a signed-in user the list is cleared and no request is made.
        if (userInteractor.userRepository.currentUser == null) {
            updateItems(emptyList())
            return
        }

        if (isRefresh) {
            page = 0
        } else {
            page += 1
        }

        val requestSingle = if (userInteractor.corePreferences.useCursorActivities) {
            // A refresh restarts the cursor from null so that the service returns the first page
            // again.
            if (page == 0) {
                userInteractor.activitiesCursor = null
            }
            // Requests up to 50 activities per call.
            userInteractor.activityService.getActivities("flatalk", userInteractor.activitiesCursor, 50)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { userInteractor.mapResponse(it) }
        } else {
            userInteractor.api.getUserActivities(page)
        }

        requestSingle
                .subscribeOn(Schedulers.io())
                .map { filter(it.activities) }
                .observeOn(AndroidSchedulers.mainThread())
                .withRefreshing()
                .subscribe({
                    // Birthday merging runs only on the newly fetched page, so runs split across
                    // pages stay separate.
                    var activities = combineBirthdayActivity(it)

                    if (!isRefresh) {
                        // The new page comes after the items already shown, and `distinct` drops entries
                        // equal to ones already present.
                        activities = (activityItems + activities).distinct()
                    }
                    updateItems(activities, isRefresh)
                }, this::fail)
                .disposeOnCleared()
    }

    private fun updateItems(newItems: List<Activity>, scrollToTop: Boolean = false) {
        activityItems = newItems
        val oldState = _state.value
        var items: List<Any> = newItems
        // Ads are inserted only when there are more than two activities, with a header ad at
        // position 2 after the inline ads.
        if (items.size > 2) {
            items = items.insertAds(adsManager, 8, 6).insertItem(adsManager.headerAd(), 2)
        }

        _state.value = oldState.copy(
                items = items,
                shouldShowEmpty = newItems.isEmpty(),
                scrollToTop = if (scrollToTop) Event(Unit) else null)
    }

    fun onItemClick(activity: Activity) {
        when (activity.type) {
            "like" -> {
                // The force-unwraps in this handler rely on `isValidActivity` and `filter` having
                // already removed entries that lack the field.
                val post = activity.toPost!!
                navigator.openPost(post.id)
            }
            "reply", "conference_call_invite" -> {
                val post = activity.fromPost!!
                navigator.openPost(post.id)
            }
            "follow" -> {
                val user = userInteractor.userRepository.requireCurrentUser
                navigator.openFollowers(user, false)
            }
            "profile_screenshot", "follow_accepted" -> {
                val user = activity.user!!
                navigator.openUser(user.id, null)
            }
            "vip_game_reward" -> {
                val reward = activity.vipReward!!
                // No dialog is shown when the current activity is missing or is not a
                // `BaseActivity`.
                val ctx = dialog.activityProvider.currentActivity() as? BaseActivity ?: return
                DialogBuilder(
                        ctx,
                        dialog.dialogSettings,
                        0,
                        ctx.getString(
                                R.string.settings_vip_game_reward_alert,
                                reward,
                                ctx.getQuantityString(R.plurals.numberOfFlamants, reward)),
                        0,
                        0,
                        ctx.getString(R.string.settings_vip_game_reward_title,
                                ctx.getString(R.string.flaman)),
                        2131231257,
                        2131886931,
                        0,
                        0,
                        null,
                        null,
                        null
                ).show()
            }
            "follow_request" -> {
                // Navigation is skipped when there is no current activity to build the Intent
                // from.
                navigator.activityProvider.currentActivity()?.let {
                    navigator.startActivity(Intent(it, FollowRequestsActivity::class.java), null, false)
                }
            }
            "user_birth_date" -> {
                // The analytics event is logged even if no activity is available to open the
                // birthday list.
                analytics.logEvent(AnalyticsEvent.OPEN_BIRTHDAY_LIST)
                val args = SingleFragmentActivity.Args(BirthdayListFragment::class.java.name, false, null)
                navigator.activityProvider.currentActivity()?.let {
                    navigator.startActivity(
                            Intent(it, SingleFragmentActivity::class.java).putArgs(args),
                            null,
                            false)
                }
            }
            "id_check_checking",
            "id_check_success",
            "id_check_failed" -> {
                // Navigation is left to the view, which consumes this one-shot event.
                _state.value = _state.value.copy(
                        navigateToIdCardCheckStatus = Event(Unit))
            }
            else -> {}
        }
    }

    fun onItemIconClick(activity: Activity) {
        // Only reply rows react to an icon tap, and the user is non-null because of `filter`.
        if (activity.type == "reply") {
            val user = activity.user!!
            navigator.openUser(user.id, null)
        }
    }

    fun onLoadMore() {
        loadData(false)
    }

    fun onRefresh() {
        loadData(true)
    }

    override fun onViewStartObserving() {
        // Any user event clears the list but leaves `page` and the cursor unchanged until the next
        // refresh.
        userInteractor.userChanges
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { updateItems(emptyList()) }
                .disposeOnCleared()

        // Observing starts with a refresh, which resets paging and requests the first page.
        onRefresh()
    }
}
