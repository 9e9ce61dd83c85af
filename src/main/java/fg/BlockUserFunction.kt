package fg

import interactor.UserInteractor
import io.reactivex.Single
import io.reactivex.functions.Function
import jp.bralevio.android.core.model.realm.User

/**
 * The step after the server blocked [user]: the user joins the signed-in user's blocked set, so
 * the lists leave them out; [flags] 0 is a plain block. Hands [user] on.
 */
class BlockUserFunction(
    private val flags: Int,
    private val userInteractor: UserInteractor,
    private val user: User,
) : Function<Unit, Single<User>> {

    override fun apply(result: Unit): Single<User> = Single.fromCallable {
        userInteractor.blockedUserIds += user.id
        userInteractor.blockedUserIdChanges.onNext(user.id)
        user
    }
}
