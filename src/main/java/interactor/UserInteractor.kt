package interactor

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.user.UserRepository

/**
 * The signed-in user for the view-model generation: reads the stored user, refreshes it from the
 * server, logs out and deletes the account through the presenter generation's [UserRepository],
 * and tells listeners about logins, logouts and changed search conditions.
 */
class UserInteractor(
    val api: AppApi,
    val repository: UserRepository,
    val corePreferences: CorePreferences,
) {

    /** Why the session ended; listeners of [onLoggedOut] get it. */
    enum class LogoutReason {
        USER_LOGOUT,
        ACCOUNT_DELETED,
    }

    val userRepository: UserRepository get() = repository

    /** Fires with the user each time one signs in. */
    val onLoggedIn: PublishSubject<User> = PublishSubject.create()

    val onLoggedOut: PublishSubject<LogoutReason> = PublishSubject.create()

    /** Fires when the user saved new search conditions, so the search lists reload. */
    val searchConditionUpdated: PublishSubject<Unit> = PublishSubject.create()

    val currentUser: User? get() = repository.currentUser

    /** The signed-in user; throws when no one is signed in. */
    val me: User get() = repository.requireCurrentUser

    /** The signed-in user, as the call invite asks for it; throws when no one is signed in. */
    fun currentUser(): User = me

    fun findCurrentUser(): User? = currentUser

    @JvmName("findCurrentUserOrNull")
    fun getCurrentUser(): User? = currentUser

    fun requireCurrentUser(): User = me

    fun isLoggedIn(): Boolean = currentUser != null

    /** The user [userId] as the server has it now; the signed-in user is stored again too. */
    fun getUser(userId: Long): Single<User> =
        repository.fetchUserProfile(userId).map { checkNotNull(it.user) { "No user $userId" } }

    fun getUserSingle(userId: Long): Single<User> = getUser(userId)

    /** Reads the signed-in user from the server and stores it; nothing to do when signed out. */
    fun refreshUser(skipIdCardCheck: Boolean = false): Completable {
        val userId = currentUser?.id ?: return Completable.complete()
        return repository.fetchUserProfile(userId, skipIdCardCheck).ignoreElement()
    }

    fun refresh(): Completable = refreshUser()

    fun isPushNotificationEnabled(): Boolean = repository.isPushNotificationOn()

    fun isPushNotificationOn(): Boolean = repository.isPushNotificationOn()

    /** How analytics counts the user: signed out, VIP or free. */
    fun getAnalyticsUserType(): String = when {
        currentUser == null -> "guest"
        me.vip -> "vip"
        else -> "free"
    }

    fun logout(reason: LogoutReason): Completable =
        repository.logoutUser().doOnComplete { onLoggedOut.onNext(reason) }

    fun delete(): Completable =
        repository.deleteAccount().doOnComplete { onLoggedOut.onNext(LogoutReason.ACCOUNT_DELETED) }

    fun deleteAccount(): Completable = delete()
}
