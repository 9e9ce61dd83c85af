/*
 * Loads pages of the current user's activities, keeps only those the row can show, and turns taps
 * into navigation on the view. loadPage fetches on the io scheduler and filters off the main
 * thread. Then, on the main thread, it either replaces the held list (page 0) or appends to it,
 * and hands the whole list to the view. The held activities list is the only state, and appends
 * follow the order in which responses complete. Supported types depend on feature flags, so
 * toggling showTips or showAds changes which fetched items survive.
 */
package jp.bralevio.android.core.activities

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.base.BasePresenter
import jp.bralevio.android.core.model.Activity
import jp.bralevio.android.core.user.UserRepository

class ActivityPresenter(
  private val view: ActivityContract,
  private val userInteractor: UserRepository,
  private val featureConfig: FeatureFlags
) : BasePresenter {

  /**
   * Accumulated list across pages; reset by page 0 or when no user is signed in.
   */
  private var activities: List<Activity> = emptyList()

  /**
   * Type support is checked first, then a user must be present, then type-specific data; the
   * non-null assertions in the click handlers rely on these checks.
   */
  private fun filterSupported(list: List<Activity>): List<Activity> =
    list.asSequence()
        .filter(::isSupportedActivity)
        .filterNot { it.user == null }
        .filter(::isValidActivity)
        .toList()

  /**
   * Verification activity types pass only when showAds is on; otherwise nothing is added.
   */
  private fun idCheckActivityTypes(appSettings: FeatureFlags) =
    if (appSettings.showAds) setOf("id_check_checking", "id_check_success", "id_check_failed")
    else emptySet()

  /**
   * Social activity types pass only when showTips is on.
   */
  private fun followActivityTypes(appSettings: FeatureFlags) = if (appSettings.showTips)
    setOf("like", "follow", "follow_request", "follow_accepted", "profile_screenshot")
  else
    emptySet()

  /**
   * "reply" is always supported; e.g. with showTips off and showAds on, a "like" is dropped while
   * "id_check_failed" is kept.
   */
  private fun isSupportedActivity(activity: Activity) = setOf("reply")
      .plus(followActivityTypes(featureConfig))
      .plus(idCheckActivityTypes(featureConfig))
      .contains(activity.type)

  // Drops activities that lack the data their row needs
  private fun isValidActivity(activity: Activity) = when (activity.type) {
    "reply" -> activity.fromPost != null
    "like" -> activity.toPost != null
    "follow" -> !activity.followers.isNullOrEmpty()
    else -> true
  }

  /**
   * The non-null assertions hold for items that passed filterSupported: likes have toPost, replies
   * have fromPost, every kept item has a user.
   */
  fun onActivityClicked(activity: Activity) {
    when (activity.type) {
      "follow" -> view.appSettings.openFollowUsers(
          false,
          userInteractor.currentUser
      )
      "like" -> view.appSettings.openConversation(activity.toPost!!.id)
      "reply" -> view.appSettings.openConversation(activity.fromPost!!.id)
      "follow_request" -> view.appSettings.openFollowRequests()
      "profile_screenshot", "follow_accepted" ->
        view.appSettings.openProfileById(activity.user!!.id)
      "id_check_checking", "id_check_success", "id_check_failed" -> view
          .showIdCardCheck()
      else -> Unit
    }
  }

  /**
   * Only reply activities react here, opening the replying user's profile; other types are
   * ignored.
   */
  fun onReplyActivityClicked(activity: Activity) {
    when (activity.type) {
      "reply" -> view.appSettings.openProfileById(activity.user!!.id)
      else -> Unit
    }
  }

  override fun loadPage(page: Int) {
    // With no signed-in user the list is cleared and refresh stopped without any request.
    if (userInteractor.currentUser == null) {
      activities = emptyList()
      view.showActivities(activities)
      view.stopRefreshing()
    } else {
      // doFinally stops the refresh spinner on both success and error; the subscription is handed
      // to the view so it can be disposed with it.
      val subscription = userInteractor.getActivities(page)
          .subscribeOn(Schedulers.io())
          .map { filterSupported(it.activities) }
          .observeOn(AndroidSchedulers.mainThread())
          .doFinally { view.stopRefreshing() }
          .subscribe({ list ->
            if (page == 0) {
              // Scroll to top after successful reload
              view.scrollToTop()
              activities = list
            } else {
              // Later pages are concatenated without removing duplicates.
              activities = activities + list
            }
            view.showActivities(activities)
          }, { view.showError(it) })

      view.addDisposable(subscription)
    }
  }
}
