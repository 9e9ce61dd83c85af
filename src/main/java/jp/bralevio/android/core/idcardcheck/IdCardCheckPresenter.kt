/*
 * Decides which ID card check screen to show from the signed-in user's birth date and the request
 * status the server reports. loadStatusAndOpen goes straight to the success screen when a birth
 * date is known. Otherwise it shows a loading dialog, fetches the status off the main thread and
 * routes to the status screen or the guide. openGuide starts the guide for a result under the
 * ID_CARD_CHECK_SUBMIT request code, and isIdCardCheckResult lets a caller spot the matching OK
 * result in onActivityResult. Fetch errors go to the screen view.
 */
package jp.bralevio.android.core.idcardcheck

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.logging.DisposableUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.core.R
import jp.bralevio.android.core.analytic.AnalyticsDispatcher
import jp.bralevio.android.core.api.response.IdCardCheckRequestStatus
import jp.bralevio.android.core.base.ScreenView
import jp.bralevio.android.core.common.RequestCode
import jp.bralevio.android.core.user.IdCardCheckPolicy
import jp.bralevio.android.core.user.UserRepository
import jp.bralevio.android.utils.view.MessageProgressDialog

/**
 * Keeps no state of its own; each answer is read from the injected user repository and check
 * policy at call time, so results follow changes to the current user.
 */
class IdCardCheckPresenter(
    private val idCardCheckInteractor: IdCardCheckPolicy,
    private val userInteractor: UserRepository,
    private val appAnalytics: AnalyticsDispatcher,
    private val view: ScreenView
) {
    /**
     * True only when a user is signed in, their birth date is still unknown and no check is in
     * progress; with no signed-in user the elvis yields false.
     */
    fun needsAgeUpdate(): Boolean {
        return userInteractor.currentUser?.let {
            it.birthDate == null && !idCardCheckInteractor.isCheckInProgress()
        } ?: false
    }

    /** True once the signed-in user's birth date is known, that is the check has passed. */
    fun isChecked(): Boolean = userInteractor.currentUser?.birthDate != null

    /**
     * Matches only the request code openGuide uses together with RESULT_OK, so a cancelled guide
     * or any other request returns false.
     */
    fun isIdCardCheckResult(requestCode: Int, resultCode: Int): Boolean {
        return requestCode == RequestCode.ID_CARD_CHECK_SUBMIT.code && resultCode == Activity.RESULT_OK
    }

    private fun openStatus(context: Context, mode: IdCardCheckStatusActivity.CheckStatus) {
        IdCardCheckStatusActivity.start(context, mode)
    }

    /**
     * Example: a user with a birth date gets the success screen with no network call, while a user
     * without one waits for the fetched status.
     */
    fun loadStatusAndOpen(activity: Activity) {
        // A known birth date means the check has already passed
        userInteractor.currentUser?.let {
            if (it.birthDate != null) {
                openStatus(activity, IdCardCheckStatusActivity.CheckStatus.Success)
                // The let lambda is inline, so this returns from loadStatusAndOpen itself and
                // skips both the dialog and the fetch.
                return
            }
        }
        // The dialog is shown before subscribing and dismissed in doFinally, so it closes whether
        // the fetch succeeds or fails.
        MessageProgressDialog(activity, true).also { progress ->
            progress.message =
                activity.getString(
                    R.string.common_loading
                )
            progress.show()
            // subscribeOn runs the fetch on the IO scheduler, and observeOn delivers the status or
            // error on the main thread, where starting activities and showing errors must happen.
            DisposableUtils.track(
                userInteractor.fetchIdCardCheckRequest().observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doFinally(progress::dismiss)
                    .subscribe(
                        {
                            // In-progress statuses map to Checking, passed ones to Success, failed
                            // and error ones to Failed, and PENDING or NONE start the guide so the
                            // user can submit.
                            when (it.status()) {
                                IdCardCheckRequestStatus.CHECKING,
                                IdCardCheckRequestStatus.ALREADY_CHECKING -> {
                                    openStatus(
                                        activity,
                                        IdCardCheckStatusActivity.CheckStatus.Checking
                                    )
                                }
                                IdCardCheckRequestStatus.SUCCESS,
                                IdCardCheckRequestStatus.ALREADY_SUCCESS -> {
                                    openStatus(activity, IdCardCheckStatusActivity.CheckStatus.Success)
                                }
                                IdCardCheckRequestStatus.FAILED,
                                IdCardCheckRequestStatus.ERROR -> {
                                    openStatus(activity, IdCardCheckStatusActivity.CheckStatus.Failed)
                                }
                                IdCardCheckRequestStatus.PENDING,
                                IdCardCheckRequestStatus.NONE -> {
                                    openGuide(activity)
                                }
                            }
                        },
                        { view.showError(it) }
                    )
            )
        }
    }

    /**
     * Logs the screen event before launching, then starts the guide for a result so the caller can
     * react once isIdCardCheckResult sees the OK result.
     */
    fun openGuide(activity: Activity) {
        appAnalytics.trackScreen("id_check_open")
        activity.startActivityForResult(
            Intent(activity, IdCardCheckGuideActivity::class.java),
            RequestCode.ID_CARD_CHECK_SUBMIT.code
        )
    }
}
