package fg

import interactor.UserInteractor
import io.reactivex.functions.Action

/**
 * Runs once a follow or (with [unfollow]) an unfollow succeeded: the signed-in user, whose
 * following count either one changed, is read again from the server and stored.
 */
class FollowResultHandler(private val userInteractor: UserInteractor, val unfollow: Boolean) : Action {

    override fun run() {
        userInteractor.refreshUser().blockingAwait()
    }
}
