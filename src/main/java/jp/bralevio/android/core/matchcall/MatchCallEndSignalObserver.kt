/*
 * Shows a thank-you dialog fragment for the opponent when the call manager reports that a match
 * call ended. The subscription starts at ON_CREATE, runs on the main thread and is disposed at
 * ON_DESTROY. If the owner is not resumed, the opponent is saved in preferences and shown at the
 * next ON_RESUME, and showing clears the saved value. Events are ignored when the repository has
 * no current user or the call was not established.
 */
package jp.bralevio.android.core.matchcall

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.logging.withArgs
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.event.MatchCallEndedEvent
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.user.UserRepository
import jp.bralevio.android.core.utils.toJson
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MatchCallEndSignalObserver
constructor(
  private val lifecycleOwner: LifecycleOwner,
  private val fragmentManager: FragmentManager
) : LifecycleObserver, KoinComponent {

  private val featureService: MatchCallManager by inject()
  private val preferences: CorePreferences by inject()
  private val matchCallState: UserRepository by inject()

  private val isMatchCallAbsent: Boolean
    get() = matchCallState.currentUser == null

  private var disposable: Disposable? = null

  private fun onMatchCallEnded(event: MatchCallEndedEvent) {
    if (isMatchCallAbsent) return

    if (featureService.isCallEstablished.not()) {
      return
    }
    // Show the dialog now if resumed, otherwise keep the opponent until onResume
    when {
      // RESUMED is the highest state, so this holds only while the owner is resumed.
      lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) -> {
        showThankYou(event.opponentUser)
      }
      else -> {
        preferences.setMatchCallOpponentUser(event.opponentUser)
      }
    }
  }

  private fun showThankYou(user: User) {
    val fragment = MatchCallThankYouDialogFragment()
    fragment.withArgs(
      MatchCallThankYouDialogFragment.Args(
        user.toJson()
      )
    )
    // commitAllowingStateLoss lets the add proceed even after state has been saved.
    fragmentManager.beginTransaction().add(fragment, null).commitAllowingStateLoss()
    preferences.setMatchCallOpponentUser(null)
  }

  private fun disposeSubscription() {
    // The old subscription is disposed before the field is cleared, so a second call does nothing.
    disposable?.dispose().also { disposable = null }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
  fun onCreate() {
    disposable = featureService.eventSubject
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        onMatchCallEnded(it)
      }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  fun onDestroy() {
    disposeSubscription()
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  fun onResume() {
    if (isMatchCallAbsent) return

    preferences.getMatchCallOpponentUser()?.let {
      showThankYou(it)
    }
  }
}
