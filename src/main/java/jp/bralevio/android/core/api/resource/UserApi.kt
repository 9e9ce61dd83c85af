/*
 * Wraps the account endpoints of AppApi in RxJava Maybe chains that also keep the local Realm
 * store, CorePreferences and EventBus listeners in step with the server. The login and create
 * flows get credentials from the server and save the user id and access token. They then start the
 * push-registration service, reload the profile through getUserProfile and post login events. The
 * settings and account calls make one server change and then read the current user's profile back.
 * clearUserData wipes local state; both login flows run it before they save the new credentials,
 * so that order must be kept.
 */
package jp.bralevio.android.core.api.resource

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterAuthClient

import de.greenrobot.event.EventBus

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

import io.realm.RealmModel

import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.api.request.LoginEmailUserRequest
import jp.bralevio.android.core.api.request.LoginSnsUserRequest
import jp.bralevio.android.core.api.response.BaseResponse
import jp.bralevio.android.core.api.response.CreateUserResponse
import jp.bralevio.android.core.api.response.GetUserResponse
import jp.bralevio.android.core.api.response.GetUserTimestampResponse
import jp.bralevio.android.core.store.RealmStore
import jp.bralevio.android.core.model.realm.ChatRoom
import jp.bralevio.android.core.model.realm.ChatRoomDraft
import jp.bralevio.android.core.model.realm.ConferenceCall
import jp.bralevio.android.core.model.realm.Message
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.event.CreateUserEvent
import jp.bralevio.android.core.event.LoginEvent
import jp.bralevio.android.core.event.LogoutEvent
import jp.bralevio.android.core.fcm.RegistrationIntentService
import jp.bralevio.android.core.utils.CurrentUserHelper
import jp.bralevio.android.core.utils.RxTwitterAuth
import jp.bralevio.android.core.utils.UuidHelper
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import jp.bralevio.android.utils.text.SpannableTextUtils

open class UserApi(private val lazyApi: Lazy<AppApi>,
                   private val doAfterUserCreated: Completable,
                   private val chatApi: ChatApi,
                   dataStore: RealmStore<in RealmModel>,
                   private val corePreferences: CorePreferences,
                   private val appConfig: AppConfig) {

    /**
     * The store is accepted for any supertype of RealmModel and cast so it can be used with RealmModel; the cast is
     * unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    private val dataStore = dataStore as RealmStore<RealmModel>
    /**
     * Resolved from lazyApi on first use, so building a UserApi does not create the AppApi.
     */
    private val api: AppApi by lazy { lazyApi.value }

    /**
     * Deletes every stored user, message, chat room, draft and conference call, then clears the
     * preferences. LogoutEvent is posted last, so listeners only react once the store is already
     * empty.
     */
    private fun clearUserData() {
        dataStore.deleteAll(User::class.java)
        dataStore.deleteAll(Message::class.java)
        dataStore.deleteAll(ChatRoom::class.java)
        dataStore.deleteAll(ChatRoomDraft::class.java)
        dataStore.deleteAll(ConferenceCall::class.java)
        corePreferences.clear()
        EventBus.getDefault().post(LogoutEvent())
    }

    private fun startPushNotificationService(context: Context) {
        // ContextCompat picks startForegroundService or startService depending on the platform
        // level.
        androidx.core.content.ContextCompat.startForegroundService(context, Intent(context, RegistrationIntentService::class.java))
    }

    /**
     * The chat room is looked up when this method is called, not on subscription. If a room
     * exists, it is removed only after the server block succeeds. The callback thread is blocked
     * until removal finishes, and a removal error turns the returned Maybe into an error.
     */
    fun blockUser(context: Context, userId: Long): Maybe<BaseResponse> {
        val room = dataStore.findFirst(ChatRoom::class.java, mapOf("opponentUserId" to userId))
        return if (room != null) {
            api.blockUser(userId).doOnSuccess(Consumer<BaseResponse> {
                chatApi.removeChatRoom(context, room.id).ignoreElement().blockingGet()
            })
        } else {
            api.blockUser(userId)
        }
    }

    /**
     * Links a Twitter identity to the account that is already logged in. Unlike loginWithTwitter,
     * it sends no api key and clears no local data. It ends by reloading the current user's
     * profile so the stored user gets the new twitterId.
     */
    fun connectAccountWithTwitter(activity: Activity, twitterAuthClient: TwitterAuthClient): Maybe<GetUserResponse> = RxTwitterAuth
            .authorize(twitterAuthClient, activity)
            .flatMap(Function<TwitterSession, Maybe<BaseResponse>> {
                val r = LoginSnsUserRequest()
                r.provider = "twitter"
                r.consumerKey = appConfig.twitterConsumerKey
                r.consumerSecret = appConfig.twitterConsumerSecret
                r.accessToken = it.authToken.token
                r.accessTokenSecret = it.authToken.secret
                api.connectAccountWithSns(r)
            })
            .flatMap(Function<BaseResponse, Maybe<GetUserResponse>> {
                getUserProfile(corePreferences.currentUserId)
            })

    /**
     * The server timestamp is fetched first so the create request can be signed with server time.
     * After creation, the new credentials are saved before getUserProfile runs. That makes the
     * profile count as the current user's, so it is stored in Realm. Events are posted next, and
     * then the chain blocks on doAfterUserCreated. If that step fails, the Maybe fails even though
     * the account already exists on the server.
     */
    fun createAndLoginUser(context: Context, nickname: String,
                           gender: Int?, age: Int?, place: String?,
                           biography: String?, imageUriString: String?): Maybe<GetUserResponse> = api
            .getTimestamp()
            .flatMap(Function<GetUserTimestampResponse, Maybe<CreateUserResponse>> { r ->
                val uuid = UuidHelper.getUuid(context)
                // A non-null path is uploaded as a JPEG body; null sends no image.
                val image = if (imageUriString != null) {
                    val mediaType = "image/jpeg".toMediaTypeOrNull()
                    File(imageUriString).asRequestBody(mediaType)
                } else null
                // Request signature built from the api key, device uuid, server time and secret
                val hash = SpannableTextUtils.hash(appConfig.apiKey + uuid + r.time + appConfig.apiSecret)
                api.createUser(
                        appConfig.apiKey, uuid, r.time, hash, nickname,
                        gender, age, place, biography, image, appConfig.clientType)
            })
            .doOnSuccess(Consumer<CreateUserResponse> {
                corePreferences.saveUserId(it.userId)
                corePreferences.saveAccessToken(it.accessToken)
                startPushNotificationService(context)
            })
            .flatMap(Function<CreateUserResponse, Maybe<GetUserResponse>> {
                getUserProfile(it.userId)
            })
            .doOnSuccess(Consumer<GetUserResponse> {
                EventBus.getDefault().post(CreateUserEvent())
                EventBus.getDefault().post(LoginEvent())
            })
            .doOnSuccess(Consumer<GetUserResponse> {
                doAfterUserCreated.blockingAwait()
            })

    /**
     * The current user is read at call time. A missing user, or a registered user without force,
     * clears only local data. Any other case calls the server delete first.
     */
    fun destroyUser(force: Boolean): Maybe<BaseResponse> {
        val currentUser = CurrentUserHelper.getCurrentUser(dataStore, corePreferences)
        // Registered users are only deleted on the server when forced; otherwise just local data is cleared
        return if (currentUser == null || (currentUser.isRegistered && !force)) {
            Maybe.fromCallable(Callable<BaseResponse> {
                clearUserData()
                // A success response is made up locally, because no request was sent.
                BaseResponse().apply {
                    result = "success"
                }
            })
        } else {
            api
                    .destroyUser()
                    .onErrorReturn(Function<Throwable, BaseResponse> {
                        BaseResponse()
                    })
                    .doOnSuccess(Consumer<BaseResponse> {
                        clearUserData()
                    })
        }
    }

    fun disconnectAccountFromSNS(provider: String): Maybe<GetUserResponse> = api
            .disconnectAccountWithSns(provider)
            .flatMap(Function<BaseResponse, Maybe<GetUserResponse>> {
                getUserProfile(corePreferences.currentUserId)
            })

    open fun getUserProfile(userId: Long): Maybe<GetUserResponse> {
        // This is compared when the method is called, before subscription. Callers must save the
        // new user id before calling, or a fresh login's profile would not be stored.
        val isCurrentUserProfile = userId == corePreferences.currentUserId
        return api
                .getUserProfile(userId)
                .doOnSuccess(Consumer<GetUserResponse> { r ->
                    if (isCurrentUserProfile) {
                        // For the current user only, private fields that the response carries at
                        // top level are copied onto the user object before saving. Other users'
                        // profiles are returned but never written to the store.
                        r.user?.twitterId = r.twitterId
                        r.user?.email = r.email
                        r.user?.pushNotification = r.pushNotification
                        r.user?.banned = r.banned
                        r.user?.phoneOn = r.phoneOn
                        r.user?.let { dataStore.save(it) }
                    }
                })
    }

    /**
     * Logs in with email and password, sending the device uuid alongside the api key.
     */
    fun loginWithEmail(context: Context, email: String, password: String): Maybe<GetUserResponse> {
        val r = LoginEmailUserRequest()
        r.apiKey = appConfig.apiKey
        r.email = email
        r.password = password
        r.uuid = UuidHelper.getUuid(context)

        return api.loginWithEmail(r)
                .doOnSuccess(Consumer<CreateUserResponse> {
                    // This runs before the next callback because doOnSuccess callbacks run in
                    // chain order. Clearing after the save would wipe the new id and token, since
                    // clearUserData clears the preferences.
                    clearUserData()
                })
                .doOnSuccess(Consumer<CreateUserResponse> {
                    corePreferences.saveUserId(it.userId)
                    corePreferences.saveAccessToken(it.accessToken)
                    startPushNotificationService(context)
                })
                .flatMap(Function<CreateUserResponse, Maybe<GetUserResponse>> {
                    getUserProfile(it.userId)
                })
                .doOnSuccess(Consumer<GetUserResponse> {
                    // This is posted only after the profile has loaded and been stored, so
                    // listeners can read the new user from Realm.
                    EventBus.getDefault().post(LoginEvent())
                })
    }

    /**
     * Same sequence as loginWithEmail, but the credentials come from Twitter authorization, and
     * the request carries the consumer pair plus the session's token and secret.
     */
    fun loginWithTwitter(activity: Activity, twitterAuthClient: TwitterAuthClient): Maybe<GetUserResponse> = RxTwitterAuth
            .authorize(twitterAuthClient, activity)
            .flatMap(Function<TwitterSession, Maybe<CreateUserResponse>> {
                val r = LoginSnsUserRequest()
                r.apiKey = appConfig.apiKey
                r.provider = "twitter"
                r.consumerKey = appConfig.twitterConsumerKey
                r.consumerSecret = appConfig.twitterConsumerSecret
                r.accessToken = it.authToken.token
                r.accessTokenSecret = it.authToken.secret
                api.loginWithSns(r)
            })
            .doOnSuccess(Consumer<CreateUserResponse> {
                clearUserData()
            })
            .doOnSuccess(Consumer<CreateUserResponse> {
                corePreferences.saveUserId(it.userId)
                corePreferences.saveAccessToken(it.accessToken)
                startPushNotificationService(activity)
            })
            .flatMap(Function<CreateUserResponse, Maybe<GetUserResponse>> {
                getUserProfile(it.userId)
            })
            .doOnSuccess(Consumer<GetUserResponse> {
                EventBus.getDefault().post(LoginEvent())
            })

    fun saveAccountWithEmail(email: String, username: String?, password: String,
                             verificationCode: String?): Maybe<GetUserResponse> {
        // This throws at call time, outside the Maybe, if no current user is stored. The later
        // nickname access also throws if the nickname is null.
        val me = CurrentUserHelper.getCurrentUser(dataStore, corePreferences)!!

        var steps = api.saveAccountWithEmail(email, password, verificationCode)
        // The username update runs only when a username is given, and only after the email save
        // succeeds. It resends the existing nickname and passes null for every other profile
        // field.
        if (username != null) {
            steps = steps
                    .flatMap(Function<BaseResponse, Maybe<BaseResponse>> {
                        api.updateUser(
                                me.nickname!!, null, null,
                                null, null, null, username)
                    })
        }
        return steps
                .flatMap(Function<BaseResponse, Maybe<GetUserResponse>> {
                    // This uses the id captured before the chain ran, not the value in the
                    // preferences at completion.
                    getUserProfile(me.id)
                })
    }

    fun setNotificationEnable(enable: Boolean): Maybe<GetUserResponse> = api
            .setAllNotificationsEnabled(if (enable) 1 else 0)
            .flatMap(Function<BaseResponse, Maybe<GetUserResponse>> {
                getUserProfile(corePreferences.currentUserId)
            })

    fun setPhoneEnable(enable: Boolean): Maybe<GetUserResponse> = api
            .setAdditionalSettingEnabled("phone_setting", if (enable) 1 else 0)
            .flatMap(Function<BaseResponse, Maybe<GetUserResponse>> {
                getUserProfile(corePreferences.currentUserId)
            })

    fun updateUser(nickname: String, gender: Int?,
                   age: Int?, place: String?, biography: String?,
                   imageUriString: String?, username: String?): Maybe<GetUserResponse> {
        // Same image handling as createAndLoginUser.
        val image = if (imageUriString != null) {
            val mediaType = "image/jpeg".toMediaTypeOrNull()
            File(imageUriString).asRequestBody(mediaType)
        } else null
        return api
                .updateUser(nickname, gender, age, place, biography, image, username)
                .delay(500, TimeUnit.MILLISECONDS)
                .flatMap(Function<BaseResponse, Maybe<GetUserResponse>> {
                    getUserProfile(corePreferences.currentUserId)
                })
    }
}
