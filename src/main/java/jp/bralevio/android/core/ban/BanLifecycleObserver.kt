/*
 * Re-fetches the signed-in user's profile each time the owning lifecycle resumes. When that fetch
 * succeeds, it calls clearBan on the injected BanTimer. The fetch runs on the io scheduler and its
 * outcome is delivered on the main thread. Failures are only logged.
 */
package jp.bralevio.android.core.ban

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.logging.Logger
import app.logging.disposeOnDestroy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.core.user.UserRepository

class BanLifecycleObserver(
    private val ban: BanTimer,
    private val userInteractor: UserRepository
) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        refreshBanState()
    }

    private fun refreshBanState() {
        // With no current user there is no id to fetch, so the refresh is skipped silently.
        val currentUser = userInteractor.currentUser ?: return
        if (Logger.level >= 2) {
            Log.d(Logger.tagOf(this), Logger.format("refreshing ban state"))
        }

        // ignoreElement discards the profile, so any successful fetch triggers clearBan.
        userInteractor.fetchUserProfile(currentUser.id)
            .ignoreElement()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(ban::clearBan, { error -> Log.w(Logger.tagOf(this), "ban refresh failed", error) })
            .disposeOnDestroy()
    }
}
