/*
 * Builds user searches from saved search conditions and shows the results in a user list view.
 * loadPage reads filters from CorePreferences, decides whether recommended mode applies, and drops
 * fields the current user may not send. It then calls AppApi.searchUser on an IO thread and
 * handles the result on the main thread. The users list persists between calls: page 0 replaces
 * it, later pages append to it, and its first entry supplies the pagination token.
 */
package jp.bralevio.android.core.search

import io.reactivex.functions.Consumer
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.analytic.AnalyticsDispatcher
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.api.response.GetUsersResponse
import jp.bralevio.android.core.chat.ChatStarter
import jp.bralevio.android.core.common.LoginGate
import jp.bralevio.android.core.common.UserBlockController
import jp.bralevio.android.core.model.Gender
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.user.UserRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserSearchPresenterImpl(private val view: UserListView, private val api: AppApi, private val userInteractor: UserRepository, blockUserPresenter: UserBlockController, chatStartPresenter:
ChatStarter, private val corePreferences: CorePreferences, private val appAnalytics: AnalyticsDispatcher, private val featureConfig: FeatureFlags) :
        SelectableUserView {
    private var users = listOf<User>()

    init {
        // The callback given to LoginGate shows the account-required dialog through the view's
        // error handler.
        LoginGate(userInteractor) {
            view.errorHandler.showAccountRequiredDialog(appAnalytics)
        }
    }

    override fun showUser(user: User) {
        appAnalytics.trackScreen("search_result_user_click")
        view.appSettings.openProfileById(user.id)
    }

    override fun hasSelection(): Boolean {
        // False when no user is signed in or the signed-in user is not VIP.
        return userInteractor.currentUser?.vip ?: false
    }

    override fun loadPage(page: Int) {
        val lastSearchConditionsRecommendEnabled = corePreferences.lastSearchConditionsRecommendEnabled
        // Recommended mode needs all three: the saved recommend flag, a signed-in user and the
        // showRecommendations feature flag.
        val isUseRecommended = lastSearchConditionsRecommendEnabled && userInteractor.currentUser != null && featureConfig.showRecommendations

        // In recommended mode, gender and age limits become null instead of being read from
        // preferences.
        val gender = corePreferences.lastSearchConditionsGender.takeIf { !isUseRecommended }
        var fromAge = corePreferences.lastSearchConditionsFromAge.takeIf { !isUseRecommended }
        var toAge = corePreferences.lastSearchConditionsToAge.takeIf { !isUseRecommended }
        val lastSearchConditionsPlace = corePreferences.lastSearchConditionsPlace
        // An empty saved place means no place filter.
        val place = if (lastSearchConditionsPlace.isNotEmpty()) lastSearchConditionsPlace else null

        val isVip = userInteractor.currentUser?.vip ?: false

        val prefecture = userInteractor.currentUser?.place
        // The signed-in user's own place, with an empty value mapped to null, replaces the saved
        // place only in recommended mode.
        val prefecture2 = if (prefecture == "") {
            null
        } else {
            prefecture
        }
        val nickname = corePreferences.lastSearchConditionsNickname
        // Nickname and biography filters are sent only for VIP users outside recommended mode, and
        // only when they are non-empty.
        val nickname2 = if (nickname.isNotEmpty() && isVip && !isUseRecommended) nickname else null

        val bio = corePreferences.lastSearchConditionsBiography
        val bio2 = if (bio.isNotEmpty() && isVip && !isUseRecommended) bio else null

        val isLongTime = corePreferences.lastSearchConditionsNoRecentPenalty

        // Null rather than false for non-VIP users or recommended searches.
        val isLongTime2 = if (isVip && !isUseRecommended) isLongTime else null

        // The full 18 to 80 range counts as no age filter: a saved 18 and 80 sends null for both,
        // while 20 and 80 sends both values.
        if (fromAge == 18 && toAge == 80) {
            fromAge = null
            toAge = null
        }

        // Page 0 sends no token; later pages send lastLoggedinAt of the first user already held.
        val paginationToken = if (page == 0) null else users.firstOrNull()?.lastLoggedinAt

        // Gender NONE is sent as null, and the last two arguments both carry the recommended flag.
        // doFinally stops the refresh indicator after success, error or disposal.
        val get =
                api.searchUser(
                        page,
                        paginationToken,
                        if (gender == Gender.NONE || gender == null) null else gender.value,
                        fromAge,
                        toAge,
                        if (isUseRecommended) prefecture2 else place,
                        nickname2,
                        bio2,
                        isLongTime2,
                        isUseRecommended,
                        isUseRecommended
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally { view.stopRefreshing() }
                        .subscribe(Consumer<GetUsersResponse> { getUsersResponse ->
                            users = if (page == 0) getUsersResponse.users else users + getUsersResponse.users
                            // Page 0 replaces the list and later pages append to it, so the view
                            // always receives every user loaded so far.
                            view.showUsers(users)
                        }, Consumer<Throwable> { throwable -> view.showError(throwable) })
        view.addDisposable(get)
    }
}
