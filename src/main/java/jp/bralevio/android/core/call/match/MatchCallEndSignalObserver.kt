/*
 * Watches for match-call end events while the owner is alive and, if the user is still logged in
 * and a thank-you is pending for an opponent, shows a thank-you dialog or opens the gift flow. The
 * subscription is made in onCreate and released in onDestroy, and only events whose call end
 * signal is set get through. If the owner is not resumed when the event arrives, the opponent is
 * saved as JSON in corePreferences.pendingUserJson. onResume reads that JSON back and shows the
 * dialog then.
 */
package jp.bralevio.android.core.call.match

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import interactor.UserInteractor
import fh.JsonUtils
import app.logging.withArgs
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.call.MyCall
import jp.bralevio.android.core.model.realm.User
import gift.GiftNavigator
import feature.FeatureToggle
import jp.bralevio.android.core.call.match.UserTypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class MatchCallEndSignalObserver(
    private val lifecycleOwner: LifecycleOwner,
    private val fragmentManager: FragmentManager,
    private val myCall: MyCall,
    private val corePreferences: CorePreferences,
    private val userInteractor: UserInteractor,
    private val giftNavigator: GiftNavigator,
    private val featureToggle: FeatureToggle,
) : LifecycleObserver {
    /**
     * Holds the subscription made in onCreate so onDestroy can release it; it is null before
     * creation and after destruction.
     */
    private var matchCallEndedEventsDisposable: Disposable? = null

    /**
     * Read from the session each time, so a logout between the event and a later resume is still
     * detected.
     */
    private val hasLoggedOut: Boolean
        get() = userInteractor.session.currentUser() == null

    /**
     * The pending flag and opponent are used only once: whichever branch runs, both are cleared,
     * so a repeated event with nothing new pending returns early.
     */
    private fun onMatchCallEnded() {
        if (hasLoggedOut) return
        val pendingMatchCallThankYou = myCall.pendingMatchCallThankYou
        if (!pendingMatchCallThankYou) return
        val pendingOpponentUser = myCall.pendingOpponentUser ?: return
        // The dialog is shown only in the foreground; otherwise the opponent is kept in
        // preferences until onResume.
        if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            showMatchCallThankYouDialog(pendingOpponentUser)
        } else {
            // Not in the foreground: keep the opponent so the dialog can be shown on resume
            corePreferences.pendingUserJson = JsonUtils.toJson(pendingOpponentUser)
        }
        myCall.pendingMatchCallThankYou = false
        myCall.pendingOpponentUser = null
        return
    }

    /**
     * The gift toggle picks the path: when it is off, a ThankYouDialogFragment gets the opponent
     * JSON as its arguments; when it is on, the gift navigator gets the JSON instead.
     */
    private fun showMatchCallThankYouDialog(opponentUser: User) {
        if (!featureToggle.giftAfterMatchCall.isEnabled()) {
            val dialogFragment = ThankYouDialogFragment()
            dialogFragment.withArgs(ThankYouDialogFragment.Args(JsonUtils.toJson(opponentUser)))
            // runCatching swallows any exception from the transaction, and commitAllowingStateLoss
            // lets the commit go through after the state has been saved.
            fragmentManager.runCatching {
                beginTransaction()
                    .add(dialogFragment, ThankYouDialogFragment::class.java.name)
                    .commitAllowingStateLoss()
            }
            // Clearing the stored opponent keeps the next onResume from showing the same dialog
            // again.
            corePreferences.pendingUserJson = null
        } else {
            val opponentUserJson = GsonBuilder().setPrettyPrinting().create()
                .toJson(opponentUser)
            giftNavigator.openGift(opponentUserJson)
            corePreferences.pendingUserJson = null
        }
    }

    private fun stopListeningMatchCallEndedEvents() {
        matchCallEndedEventsDisposable?.dispose()
        matchCallEndedEventsDisposable = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // The filter reads the signal when each event is emitted, not when subscribing.
        matchCallEndedEventsDisposable = myCall.matchCallEndedEvents
            .filter { myCall.matchCallEndSignal.signaled }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onMatchCallEnded() }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        stopListeningMatchCallEndedEvents()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (hasLoggedOut) return

        // With no stored JSON nothing is shown; malformed JSON is turned into null by the catch
        // below, so it is skipped too.
        val json = corePreferences.pendingUserJson
        val opponentUser = json?.let {
            val gson = JsonUtils.gsonBuilder(false).create()
            try {
                gson.fromJson<User>(json, UserTypeToken().type)
            } catch (e: JsonSyntaxException) {
                null
            }
        }
        if (opponentUser != null) {
            showMatchCallThankYouDialog(opponentUser)
        }
    }
}
