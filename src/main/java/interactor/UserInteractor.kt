package interactor

import chatsetting.ChatSetting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.event.ProfileUpdatedEvent
import jp.bralevio.android.core.event.eventsOf
import jp.bralevio.android.core.api.SearchUsersRequest
import jp.bralevio.android.core.api.response.GetFollowUsersResponse
import jp.bralevio.android.core.api.response.GetUserResponse
import jp.bralevio.android.core.api.AdditionalSettingsResponse
import jp.bralevio.android.core.model.Interest
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.settings.notification.NotificationSetting
import jp.bralevio.android.core.user.UserRepository
import privacysetting.PrivacySetting
import app.phone.PhoneNumberInfo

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

    /** Fires when the session ends, so a playing video stops (RxJava 3, for the video player). */
    val playbackInterruptions: io.reactivex.rxjava3.subjects.PublishSubject<Unit> =
        io.reactivex.rxjava3.subjects.PublishSubject.create()

    /** Fires each time the account settings screen is opened. */
    val accountSettingsOpened: PublishSubject<Unit> = PublishSubject.create()

    /** Changes of the account that end what the screens show: a log-out or a deleted account. */
    val accountEvents: Observable<LogoutReason> get() = onLoggedOut

    /** Fires when the user saved new search conditions, so the search lists reload. */
    val searchConditionUpdated: PublishSubject<Unit> = PublishSubject.create()

    /** Each sign-in and sign-out. */
    val userChanges: Observable<Any> get() = Observable.merge(onLoggedIn, onLoggedOut)

    val searchTrigger: PublishSubject<Unit> get() = searchConditionUpdated

    /** Each sign-in, under the chat list's name. */
    val loginEvent: Observable<User> get() = onLoggedIn

    /** Each new session or profile saved (the presenter generation's ProfileUpdatedEvent). */
    val userUpdatedEvent: Observable<ProfileUpdatedEvent> = eventsOf(ProfileUpdatedEvent::class.java)

    fun getMyUser(): User = me

    /** Whether the server asks the user to check a phone number, and whether it is checked. */
    fun fetchPhoneNumberCheckStatus(): Single<PhoneNumberInfo> = repository.phoneNumberCheckStatus

    /** The signed-in user, read through its value. */
    val user: LiveData<User?> get() = userLiveData

    /** Sign-ins and sign-outs: what a screen that shows the user's own content reloads on. */
    fun userChanges(): Observable<Any> = userChanges
    fun sessionChanges(): Observable<Any> = onLoggedOut.map<Any> { it }

    /** Fires when the timelines offered to the user change (their interests). */
    val timelineChanges: PublishSubject<Unit> = PublishSubject.create()

    /** The signed-in user as last stored. */
    val userState: LiveData<User?> get() = userLiveData

    fun isIdCardCheckRequired(): Boolean = repository.isIdCardCheckRequired()

    /** The stored signed-in user, or null when signed out. */
    val userDao = UserDao()

    inner class UserDao {
        fun currentUser(): User? = repository.currentUser
    }

    /** A profile's images go up with the profile's own request, so they are ready as they are. */
    val imageUploader = ImageUploader()

    class ImageUploader {
        fun upload(requests: List<jp.bralevio.android.core.profile.InitUserRequest>) = Single.just(requests)
    }

    /**
     * Saves the profile's fields and, as its icon, the main photo when it was picked on the device (a local path,
     * or [imageUrl]); the server's edit takes no other photos and no interests.
     */
    fun upsertUser(
        nickname: String,
        gender: jp.bralevio.android.core.model.Gender,
        username: String?,
        age: Int,
        place: String,
        biography: String,
        imageUrl: String?,
        topicImageUrl: String?,
        interests: List<Interest>,
        photos: List<jp.bralevio.android.core.api.UserPhotosRequest.UserPhotoRequest>,
        removedPhotoIds: List<Long>,
    ): Single<GetUserResponse> {
        val icon = imageUrl ?: photos.firstOrNull { it.main == true && !it.photoFilename.startsWith("http") }?.photoFilename
        return repository.updateUser(nickname, gender, age, place, biography, icon, username)
    }

    /** The user's latest ID-card check request, from the server. */
    fun getIdCardCheckRequest() = repository.fetchIdCardCheckRequest()

    /** The user sets out to write a post: the stored user is read again, so the composer sees its current checks. */
    fun tryCreatePost() {
        refreshUser().onErrorComplete().subscribe()
    }

    val currentUser: User? get() = repository.currentUser

    /** The signed-in user; throws when no one is signed in. */
    val me: User get() = repository.requireCurrentUser

    fun findCurrentUser(): User? = currentUser

    @JvmName("findCurrentUserOrNull")
    fun getCurrentUser(): User? = currentUser

    fun requireCurrentUser(): User = me

    fun requireUser(): User = me

    fun isLoggedIn(): Boolean = currentUser != null

    /** Where the signed-in user is kept: this interactor reads it from the repository's store. */
    val userStore: UserInteractor get() = this

    /** The signed-in user, or null when signed out. */
    fun getUser(): User? = currentUser

    /** The signed-in user; throws when no one is signed in. */
    fun currentUser(): User = me

    /** The signed-in user as it is stored now (null when signed out). */
    val userLiveData: LiveData<User?> get() = MutableLiveData(currentUser)

    /** The cursor-paged activity service (CorePreferences.useCursorActivities), on the app's API. */
    val activityService: AppApi get() = api

    /** Where the activity service's next page starts: the last page's last timestamp (null: the newest). */
    var activitiesCursor: Long? = null

    /** A page of the activity service as the activity list reads it; the next page starts after it. */
    fun mapResponse(response: jp.bralevio.android.core.api.UserActivitiesResponse) = response.also { activitiesCursor = it.lastTimestamp }

    /** The ids of the users the signed-in user has blocked, as this interactor knows them. */
    val blockedUserIds: MutableSet<Long> = mutableSetOf()

    /** Each id added to [blockedUserIds]. */
    val blockedUserIdChanges: PublishSubject<Long> = PublishSubject.create()

    /** What the users that lists show may have changed on: a profile saved, a sign-in or sign-out. */
    val userListChanges: Observable<Any> get() = userUpdatedEvent.map<Any> { it }
    val userStatusChanges: Observable<Any> get() = userChanges

    fun removeBlockedUser(user: User) {
        blockedUserIds.remove(user.id)
    }

    /** The signed-in user's interests as this interactor holds them; nothing loads them yet. */
    var interests: List<Interest> = emptyList()

    /** The user [userId] as the server has it now; the signed-in user is stored again too. */
    fun getUser(userId: Long): Single<User> =
        repository.fetchUserProfile(userId).map { checkNotNull(it.user) { "No user $userId" } }

    fun getUserSingle(userId: Long): Single<User> = getUser(userId)

    /** The server's answer for [userId] (the user and their relation to the signed-in user). */
    fun getUser(userId: Long, skipIdCardCheck: Boolean): Single<GetUserResponse> =
        repository.fetchUserProfile(userId, skipIdCardCheck)

    /** The followings whose birthday is in the next [days] days, soonest first (blocks the caller's thread). */
    /** The signed-in session and the follow lists, as the view models name them. */
    val session: UserInteractor get() = this

    val postRepository: UserInteractor get() = this

    /** One page of [userId]'s followings (or followers) from [pagingId], filtered by [request]. */
    fun getFollowingUsers(userId: Long, pagingId: Long?, request: SearchUsersRequest): Single<GetFollowUsersResponse> =
        api.getFollowings(userId, pagingId, request)

    fun getFollowerUsers(userId: Long, pagingId: Long?, request: SearchUsersRequest): Single<GetFollowUsersResponse> =
        api.getFollowers(userId, pagingId, request)

    fun getBirthdayUsers(days: Int): List<User> = api.getFollowingBirthdays(days).blockingGet().users.orEmpty()

    /** Reads the signed-in user from the server and stores it; nothing to do when signed out. */
    fun refreshUser(skipIdCardCheck: Boolean = false): Completable {
        val userId = currentUser?.id ?: return Completable.complete()
        return repository.fetchUserProfile(userId, skipIdCardCheck).ignoreElement()
    }

    /** Reads user [userId] from the server; the signed-in user is stored again. */
    fun refreshUser(userId: Long, skipIdCardCheck: Boolean): Completable =
        repository.fetchUserProfile(userId, skipIdCardCheck).ignoreElement()

    /** The signed-in user's chat and call switches (mutualChat, phoneOn, videoOn) as last stored. */
    val userSettings: User get() = me

    /** Sends one switch of the chat settings to the server. */
    fun updateChatSetting(setting: ChatSetting, enabled: Boolean): Completable =
        api.setAdditionalSettingEnabled(setting.mode, if (enabled) 1 else 0).subscribeOn(Schedulers.io())

    fun refresh(): Completable = refreshUser()

    fun isPushNotificationEnabled(): Boolean = repository.isPushNotificationOn()

    fun isPushNotificationOn(): Boolean = repository.isPushNotificationOn()

    /** The per-type notification switches as the server has them. */
    fun getAdditionalSettings(): Single<AdditionalSettingsResponse.Settings> = repository.additionalSettings

    fun updateAdditionalSetting(setting: NotificationSetting, enabled: Boolean): Completable =
        repository.setAdditionalSetting(setting, enabled)

    /** How analytics counts the user: signed out, VIP or free. */
    fun getAnalyticsUserType(): String = when {
        currentUser == null -> "guest"
        me.vip -> "vip"
        else -> "free"
    }

    /** The signed-in user's additional settings, read from the server. */
    fun observeUser(): Observable<AdditionalSettingsResponse.Settings> = getAdditionalSettings().toObservable()

    /**
     * Saves the profile fields the server's edit endpoint takes (nickname, age, text, follow
     * permission; a null keeps the stored value) and reads the user again.
     */
    fun updateProfile(
        nickname: String?,
        age: Int?,
        occupation: String?,
        areaId: Int?,
        profileText: String?,
        imageUrl: String?,
        isPrivate: Boolean?,
        topicImageUrl: String?,
        interests: List<Interest>,
        photos: List<Any>,
        removedPhotos: List<Any>,
    ): Single<User> {
        val user = me
        return api.updateUser(nickname ?: user.nickname.orEmpty(), user.gender, age ?: user.age, user.place,
            profileText ?: user.biography, isPrivate = isPrivate)
            .andThen(getUser(user.id))
            .subscribeOn(Schedulers.io())
    }

    /** Saves the profile as it stands with whether it shows the birthday, and reads the user again. */
    fun update(
        nickname: String,
        age: Int?,
        occupation: String?,
        areaId: Int?,
        profileText: String?,
        imageUrl: String?,
        isPrivate: Boolean?,
        displayBirthday: Boolean,
        interests: List<Interest>,
        photos: List<Any>,
        removedPhotos: List<Any>,
    ): Completable {
        val user = me
        return api.updateUser(nickname, user.gender, age ?: user.age, user.place, profileText ?: user.biography,
            isPrivate = isPrivate, displayBirthday = displayBirthday)
            .andThen(refreshUser(true))
            .subscribeOn(Schedulers.io())
    }

    /** Sends one privacy switch to the server. */
    fun changeSetting(key: PrivacySetting, on: Boolean): Completable =
        api.setAdditionalSettingEnabled(key.key, if (on) 1 else 0).subscribeOn(Schedulers.io())

    /** Reads the user [userId] from the server again and stores it. */
    fun updateSetting(userId: Long, skipIdCardCheck: Boolean): Single<User> =
        repository.fetchUserProfile(userId, skipIdCardCheck).map { checkNotNull(it.user) { "No user $userId" } }

    fun logout(reason: LogoutReason): Completable =
        repository.logoutUser().doOnComplete {
            onLoggedOut.onNext(reason)
            playbackInterruptions.onNext(Unit)
        }

    fun delete(): Completable =
        repository.deleteAccount().doOnComplete {
            onLoggedOut.onNext(LogoutReason.ACCOUNT_DELETED)
            playbackInterruptions.onNext(Unit)
        }

    fun deleteAccount(): Completable = delete()
}
