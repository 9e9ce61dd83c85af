/*
 * Runs follow and unfollow actions on a User. A click on a followed or pending user first asks for
 * confirmation. The User is then changed in place, a status event is put into state, and the
 * repository call runs in the background. On success it records analytics for unfollows, emits
 * status and user events, and posts an update on the event bus; errors go to fail.
 */
package jp.bralevio.android.core.profile

import fg.FollowResultHandler
import interactor.UserInteractor
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.common.viewmodel.BaseViewModel
import ui.DialogManager
import shared.EventBus
import ui.DialogButton
import event.UpdateFollowUserEvent
import jp.bralevio.common.viewmodel.Event
import tracking.Analytics
import tracking.AnalyticsEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FollowViewModel(
  private val userInteractor: UserInteractor,
  private val analytics: Analytics,
  private val dialog: DialogManager,
  private val eventBus: EventBus
) : BaseViewModel<FollowViewModel.State>(State()) {
  data class State(
    val statusUpdate: Event<Unit>? = null,
    val userFollowEvent: Event<User>? = null
  )

  private fun toggleFollow(user: User) {
    val follow = !(user.following || user.followPending)
    val repository = userInteractor.repository
    disposeOnCleared((if (follow) repository.unfollowUser(user.id) else repository.followUser(user.id))
        .subscribeOn(Schedulers.io())
        .doOnComplete(FollowResultHandler(userInteractor, follow))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          if (follow) {
            analytics.postEvent(AnalyticsEvent.UNFOLLOW)
          }
          // Each Event is a new object, so observers see this one even after the earlier event
          // from onFollowClick was handled.
          _state.value = _state.value.copy(statusUpdate = Event(Unit),
              userFollowEvent = Event(user))
          eventBus.post(UpdateFollowUserEvent(user))
        }, this::fail))
  }

  private fun updateFollowUser(
    user: User,
    follow: Boolean
  ) {
    // For private accounts only followPending changes. Following a public user with 10 followers
    // sets following and raises the count to 11; following a private user sets followPending and
    // leaves 10.
    when (follow) {
      true -> {
        if (user.isPrivate) {
          user.followPending = true
        } else {
          user.following = true
          user.followersCount++
        }
      }
      else -> {
        // Withdrawing a pending request only clears the flag; any other unfollow clears following
        // and lowers the count by one.
        if (user.isPrivate && user.followPending) {
          user.followPending = false
        } else {
          user.following = false
          user.followersCount--
        }
      }
    }
  }

  fun onFollowClick(user: User) {
    if (user.following || user.followPending) {
      val (titleId, positiveTextId) = if (user.followPending) {
        R.string.follow_dialog_cancel_request_title to R.string.follow_dialog_cancel_request_message
      } else {
        R.string.follow_dialog_unfollow_title to R.string.follow_dialog_unfollow_message
      }
      // The change runs only from the positive button; cancelling leaves the user untouched.
      dialog.showDialog(titleRes = titleId,
          positiveButton = DialogButton(positiveTextId,
              onClick = {
                updateFollowUser(user, follow = false)
                _state.value = _state.value.copy(statusUpdate = Event(Unit))
                toggleFollow(user)
              }),
          negativeButton = DialogButton(R.string.dialog_button_cancel))
      return
    }
    updateFollowUser(user, follow = true)
    _state.value = _state.value.copy(statusUpdate = Event(Unit))
    toggleFollow(user)
  }
}
