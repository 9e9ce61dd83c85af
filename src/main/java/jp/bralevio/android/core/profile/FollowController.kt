/*
 * Toggles following a user with optimistic local updates. A click first changes the User's follow
 * flags and follower count and refreshes the caller, then asks the repository to save the change.
 * Unfollowing, or cancelling a pending request, first needs confirmation in a dialog. A successful
 * request refreshes the caller again and emits on followEvents.
 */
package jp.bralevio.android.core.profile

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.analytic.AnalyticsDispatcher
import jp.bralevio.android.core.base.ScreenView
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.user.UserRepository

class FollowController(
    private val userInteractor: UserRepository,
    private val appAnalytics: AnalyticsDispatcher,
) {
    private val followEventsSubject = PublishSubject.create<Unit>()
    /**
     * Exposed without onNext, so only this controller emits. It fires once per successful follow
     * or unfollow request.
     */
    val followEvents = followEventsSubject.hide()

    fun onFollowClicked(
        view: ScreenView,
        user: User,
        onFollowStatusUpdate: () -> Unit
    ) {
        if (user.following || user.followPending) {
            // A pending request to a private account gets the cancel-request wording; an accepted
            // follow gets the unfollow wording.
            val (messageResource, confirmResource) = if (user.followPending) {
                StringResources.core_follow_pending_cancel to StringResources.core_follow_pending_cancel_ok
            } else {
                StringResources.core_follow_cancel to StringResources.core_follow_cancel_ok
            }
            view.errorHandler.showDialogFromResources(
                messageRes = messageResource,
                positiveButtonRes = confirmResource,
                negativeButtonRes = StringResources.common_cancel,
                onPositiveButtonClick = {
                    applyFollowState(user, follow = false)
                    onFollowStatusUpdate()
                    requestFollowToggle(view, user, onFollowStatusUpdate)
                }
            )
        } else {
            // Local state must change before the request, because requestFollowToggle reads the
            // target state from these fields.
            applyFollowState(user, follow = true)
            onFollowStatusUpdate()
            requestFollowToggle(view, user, onFollowStatusUpdate)
        }
    }

    private fun requestFollowToggle(
        view: ScreenView,
        user: User,
        onFollowStatusUpdate: () -> Unit
    ) {

        // Example: for a public user not yet followed, applyFollowState has already set following
        // to true, so this sends true.
        val follow: Boolean = user.following || user.followPending
        userInteractor.setFollowing(
            user.id,
            follow
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only follows are tracked; unfollows and cancelled requests send no analytics
                // event.
                if (follow) {
                    appAnalytics.trackScreen("follow")
                }
                onFollowStatusUpdate()
                followEventsSubject.onNext(Unit)
            }, { error ->
                view.showError(error)
            })
            .let { view.addDisposable(it) }
    }

    /**
     * Following a private account only sets pending and leaves the count alone. Example: following
     * a public user with 10 followers sets following and raises the count to 11; unfollowing later
     * brings it back to 10.
     */
    private fun applyFollowState(user: User, follow: Boolean) {
        if (follow) {
            if (user.isPrivate) {
                user.followPending = true
            } else {
                user.following = true
                user.followersCount++
            }
        } else {
            // Cancelling a pending request never changed the count, so only the flag is cleared;
            // any other unfollow lowers the count by one.
            if (user.isPrivate && user.followPending) {
                user.followPending = false
            } else {
                user.following = false
                user.followersCount--
            }
        }
    }
}
