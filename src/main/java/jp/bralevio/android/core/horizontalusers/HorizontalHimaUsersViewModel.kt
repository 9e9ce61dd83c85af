/*
 * Drives a horizontal carousel of users who started "hima now". It fetches users and publishes a
 * mixed item list in State. It also handles clicks to start hima now, open the full list or open
 * one user. The users property is delegated to UsersObserver, so every assignment rebuilds State
 * through showItems. Starting goes through a login check, then a 30000 ms throttle kept in prefs,
 * then the API call. A successful call steps the cool-down item through Active and back to Idle.
 * Rx subscriptions are tied to the view model through disposeOnCleared.
 */
package jp.bralevio.android.core.horizontalusers

import tracking.Analytics
import tracking.AnalyticsEvent
import tracking.LoginCheckKey
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import feature.FeatureConfig
import cooldown.CoolDown
import ui.DialogManager
import ui.LoginChecker
import interactor.UserInteractor
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.common.Navigator
import jp.bralevio.android.core.common.SingleFragmentActivity
import jp.bralevio.android.core.common.UserWrappersDialogFragment
import jp.bralevio.android.core.himausers.HimaUsersFragment
import jp.bralevio.android.core.maintenance.FeatureMaintenanceException
import jp.bralevio.android.core.model.UserWrapper
import jp.bralevio.common.viewmodel.BaseViewModel
import app.logging.putArgs
import app.logging.withArgs
import navigation.toArrayList
import repository.ErrorMapper
import jp.bralevio.android.core.user.PostRepository
import app.util.date.DateHelper
import util.insertedAt
import java.io.IOException
import java.util.concurrent.TimeUnit

class HorizontalHimaUsersViewModel(
    private val navigator: Navigator,
    private val dialog: DialogManager,
    private val prefs: CorePreferences,
    private val appApi: PostRepository,
    private val userInteractor: UserInteractor,
    private val analytics: Analytics,
    private val featureConfig: FeatureConfig,
) : BaseViewModel<HorizontalHimaUsersViewModel.State>(HorizontalHimaUsersViewModel.State()) {

    /**
     * Items are typed Any because the list mixes the cool-down item, UserWrapper entries and a
     * HimaMoreItem.
     */
    data class State(
        val showHimaUserItems: List<Any> = emptyList(),
    )

    private val loginChecker by lazy(LazyThreadSafetyMode.NONE) {
        LoginChecker(userInteractor, dialog, analytics) { navigator.goLogin() }
    }
    private val coolDownItem = CoolDown()
    /**
     * Every assignment here, including those in updateHimaUsersLocally and onUpdateHimaUsers,
     * triggers showItems, so no caller refreshes State by hand.
     */
    private var users: List<UserWrapper> by UsersObserver(
        emptyList(),
        this,
    )

    private fun showHimaNowMutualChatAlertIfNecessary() {
        if (userInteractor.currentUser().mutualChat) {
            // The flag is cleared before the message shows, so each time it is set true the alert
            // appears once.
            if (prefs.himaNowAlertShown) {
                prefs.himaNowAlertShown = false
                dialog.showMessage(2131886627)
            }
        }
    }

    internal fun showItems() {
        // The cool-down item leads the list; a see-more item closes it when there are users
        var items = users.insertedAt(0, coolDownItem)
        // Example: users [u1, u2] give [coolDown, u1, u2, more], while no users give just
        // [coolDown].
        if (users.isNotEmpty()) {
            items = items.insertedAt(items.size, HimaMoreItem())
        }
        _state.value = _state.value.copy(showHimaUserItems = items)
    }

    private fun updateHimaUsersLocally() {
        val currentUser = userInteractor.currentUser()

        // Any existing entry for the current user is dropped before a fresh wrapper is appended,
        // so that user appears once, at the end.
        users = users.filterNot { it.user == currentUser } + listOf(UserWrapper(user = currentUser))
    }

    fun onHimaClick() {
        if (!loginChecker.check(LoginCheckKey.DISCOVER_HIMANOW_START)) return
        // Returns unless 30000 ms have passed since prefs.himaClickTime, which only the success
        // handler sets.
        if (!DateHelper.hasElapsed(prefs.himaClickTime, 30000L)) return

        analytics.track(AnalyticsEvent.START_HIMANOW)

        // Started shows before the network answers; the error handler and disposal both put the
        // item back to Idle.
        coolDownItem.subject.onNext(CoolDown.State.Started)

        showHimaNowMutualChatAlertIfNecessary()

        val disposable = appApi.startHimaNow()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnDispose { coolDownItem.subject.onNext(CoolDown.State.Idle) }
            .subscribe(
                {
                    prefs.himaClickTime = DateHelper.currentTimeMillis()
                    coolDownItem.startedAt = DateHelper.currentTimeMillis()
                    coolDownItem.subject.onNext(CoolDown.State.Active(30000L))
                    // Returns the item to Idle after the same 30000 ms used by the throttle above.
                    Completable.timer(30000L, TimeUnit.MILLISECONDS)
                        .subscribe { coolDownItem.subject.onNext(CoolDown.State.Idle) }
                    updateHimaUsersLocally()
                },
                { e ->
                    coolDownItem.subject.onNext(CoolDown.State.Idle)
                    // Maintenance and IO failures get their own types; anything else counts as
                    // unknown.
                    val errorType = when (e) {
                        is FeatureMaintenanceException -> ErrorMapper.ErrorType.FeatureMaintenance
                        is IOException -> ErrorMapper.ErrorType.Offline
                        else -> ErrorMapper.ErrorType.UnknownError
                    }
                    if (errorType == ErrorMapper.ErrorType.BadRequest) {
                        dialog.showMessage(2131886581)
                    } else {
                        fail(e)
                    }
                },
            )
        // Disposing this on clear also emits Idle through doOnDispose.
        disposeOnCleared(disposable)
    }

    fun onHimaMoreClick() {
        if (!loginChecker.check(LoginCheckKey.DISCOVER_SEE_MORE_HIMANOW_CAROUSEL)) return
        val args = SingleFragmentActivity.Args(HimaUsersFragment::class.java.name, false, null)
        val activity = navigator.activityProvider.currentActivity() ?: return
        navigator.startActivity(Intent(activity, SingleFragmentActivity::class.java).putArgs(args), null, false)
    }

    fun onHimaUserClick(userWrapper: UserWrapper?) {
        // A null or unlisted wrapper returns without opening anything.
        val idx = users.indexOf(userWrapper).takeIf { it != -1 } ?: return

        val fragment = UserWrappersDialogFragment()
        fragment.withArgs(UserWrappersDialogFragment.Args(users.toArrayList(), idx))
        val activity = navigator.activityProvider.currentActivity() as? FragmentActivity ?: return
        // Prefers the child manager of the navigator's fragment and falls back to the activity's
        // manager.
        val fragmentManager = navigator.fragment?.childFragmentManager ?: activity.supportFragmentManager
        // Failures of the transaction are swallowed; commitAllowingStateLoss allows committing
        // after the state has been saved.
        runCatching {
            fragmentManager.beginTransaction()
                .add(fragment, UserWrappersDialogFragment::class.java.name)
                .commitAllowingStateLoss()
        }
    }

    fun onUpdateHimaUsers() {
        val disposable = userInteractor.api.getHimaUsers(null, 10)
            .subscribeOn(Schedulers.io())
            .map { it.himaUsers }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { users = it.orEmpty() }
        disposeOnCleared(disposable)
    }
}
