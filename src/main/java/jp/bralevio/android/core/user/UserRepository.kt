/*
 * Keeps the signed-in user's session and profile in step with the server, wrapping each network
 * call as an RxJava Single or Completable, most of them subscribed on the io scheduler. The
 * signed-in user is never held in a field: each read looks it up in the data store by the id saved
 * in CorePreferences, so storeUserSession must write that id before any profile refresh. Login,
 * sign-up and restore all pass through storeUserSession, which wipes local data, saves the new id
 * and token, registers the push token and reloads the profile. Identity and phone checks go
 * through the injected SubmitUseCase, and their outcome is cached in CorePreferences for the check
 * helpers to read back.
 */
package jp.bralevio.android.core.user

import android.app.Activity
import android.util.Base64
import android.util.Log
import app.card.SubmitUseCase
import app.phone.PhoneNumberInfo
import app.logging.DeviceInfo
import app.logging.Logger
import app.util.date.TimeFormatter
import app.media.image.pathToImageRequestBody
import com.google.firebase.iid.FirebaseInstanceId
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import de.greenrobot.event.EventBus
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.realm.RealmObject
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.api.request.LoginEmailUserRequest
import jp.bralevio.android.core.api.request.LoginSnsUserRequest
import jp.bralevio.android.core.api.request.SearchUsersRequest
import jp.bralevio.android.core.api.AdditionalSettingsResponse
import jp.bralevio.android.core.api.response.CreateUserResponse
import jp.bralevio.android.core.api.response.GetFollowRequestsResponse
import jp.bralevio.android.core.api.response.GetFollowUsersResponse
import jp.bralevio.android.core.api.response.GetFootprintsResponse
import jp.bralevio.android.core.api.response.GetUserActivitiesResponse
import jp.bralevio.android.core.api.response.GetUserResponse
import jp.bralevio.android.core.api.response.GetUserTimestampResponse
import jp.bralevio.android.core.api.response.GetUsersResponse
import jp.bralevio.android.core.api.response.IdCardCheckRequestResponse
import jp.bralevio.android.core.event.EventFactory
import jp.bralevio.android.core.event.ProfileUpdatedEvent
import jp.bralevio.android.core.model.Footprint
import jp.bralevio.android.core.model.Gender
import jp.bralevio.android.core.api.SearchUsersRequest.SearchCriteria
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.settings.notification.NotificationSetting
import jp.bralevio.android.core.storage.DataStore
import jp.bralevio.android.core.utils.RxTwitter
import jp.bralevio.android.features.network.CommonApi
import jp.bralevio.android.features.network.response.PhoneNumberCheckRequestsResponse
import jp.bralevio.android.idcardcheck.api.response.UserIdentityResponse
import jp.bralevio.android.utils.text.SpannableTextUtils

/**
 * ユーザーデータを管理するリポジトリの定義
 */
class UserRepository(
  private val api: AppApi,
  private val commonApi: CommonApi,
  private val dataStore: DataStore<RealmObject>,
  private val corePreferences: CorePreferences,
  private val userIdentityChecker: SubmitUseCase,
  private val featureConfig: FeatureFlags,
  private val appConfig: AppConfig,
  private val apiConfig: ApiConfig,
  private val device: DeviceInfo
) {

  /**
   * For callers that cannot go on without a session; it throws IllegalStateException instead of
   * returning null.
   */
  val requireCurrentUser: User
    get() = currentUser ?: throw IllegalStateException("Must be logged in")

  /**
   * Looked up again on every access, so it reflects the last insertOrUpdate and returns null once
   * clearUserData has emptied the store.
   */
  val currentUser: User?
    get() = dataStore.findUserById(corePreferences.currentUserId)

  /**
   * These three names all return the same lookup as currentUser.
   */
  fun findLoginUser(): User? = currentUser
  fun findCurrentUser(): User? = currentUser
  fun getUser(): User? = currentUser

  /**
   * Accounts the server links to this device's uuid; each read builds a new, cold Single.
   */
  val usersByDeviceUuid: Single<List<User>>
    get() = api.getUsersFromUuid(device.uuid())
        .map(GetUsersResponse::users)
        .subscribeOn(Schedulers.io())

  /**
   * Resolves the phone-check state, preferring the cached preferences and falling back to the
   * server; the Single fails with NotImplementedError while the banner flag is off.
   */
  val phoneNumberCheckStatus: Single<PhoneNumberInfo>
    get() {
      if (!featureConfig.showBanner) {
        return Single.error(NotImplementedError())
      }

      // A signed-out user gives an empty number, which rules out the cached branch below.
      val currentPhoneNumber = currentUser?.mobileNumber.orEmpty()
      val cachedPhoneNumberCheckStatus = PhoneNumberInfo(
          currentPhoneNumber,
          corePreferences.phoneNumberCheckRequired,
          corePreferences.phoneNumberCheckCompleted
      )

      // The cache is used only when a number is stored and its enabled flag is set; any other
      // combination goes to the server.
      return when {
        cachedPhoneNumberCheckStatus.phoneNumber.isNotEmpty() && cachedPhoneNumberCheckStatus.enabled -> {
          Single.just(cachedPhoneNumberCheckStatus)
        }
        else -> {
          // Errors are logged and still passed downstream; the result of each branch is written
          // back to preferences on the main thread by doOnSuccess.
          commonApi.getPhoneNumberCheckRequests()
              .subscribeOn(Schedulers.io())
              .doOnError { e1: Throwable ->
                if (Logger.logLevel() >= 1) Log.e(Logger.tag(this), Logger.message("getPhoneNumberCheckStatus $e1"))
              }
              .flatMap { response ->
                val telNumberCheckRequired = response.required
                // The required flag comes from the server response in the SUCCESS and PENDING
                // branches; any other status reports both flags as false.
                when (response.status) {
                  PhoneNumberCheckRequestsResponse.Status.SUCCESS -> {
                    Single.just(PhoneNumberInfo(currentPhoneNumber, telNumberCheckRequired, true))
                  }
                  // While the check is pending, the number is taken from the identity service's
                  // record instead of the local profile.
                  PhoneNumberCheckRequestsResponse.Status.PENDING -> {
                    userIdentityChecker.fetchOrCreateUser()
                        .flatMap { idCardCheckResponse ->
                          val phoneNumber = idCardCheckResponse.data
                              ?.attributes
                              ?.mobileNumber
                              .orEmpty()
                          // Built with the completed flag false, because the check has not
                          // finished yet.
                          val phoneNumberCheckStatus = PhoneNumberInfo(phoneNumber, telNumberCheckRequired, false)
                          if (phoneNumberCheckStatus.phoneNumber.isNotEmpty()) {
                            // A number is on file, so the server is asked to refresh the check,
                            // signed with the auuid and a fresh login signature; the status is
                            // emitted only after that call completes, and its failure fails the
                            // whole Single.
                            userIdAndSignedInfo
                                .flatMapCompletable { (userId, signedInfo) ->
                                  commonApi.refreshPhoneNumberCheck(
                                      userId,
                                      signedInfo.apiKey,
                                      signedInfo.uuid,
                                      signedInfo.timestamp,
                                      signedInfo.signature
                                  )
                                }
                                .andThen(Single.just(phoneNumberCheckStatus))
                          } else {
                            Single.just(phoneNumberCheckStatus)
                          }
                        }
                  }
                  else -> Single.just(PhoneNumberInfo(currentPhoneNumber, false, false))
                }
              }
              .observeOn(AndroidSchedulers.mainThread())
              .doOnSuccess { status ->
                corePreferences.phoneNumberCheckCompleted = status.enabled
                // These preference values feed the cache test above on the next read.
                corePreferences.phoneNumberCheckRequired = status.confirmed
              }
        }
      }
    }

  /**
   * Subscribes to both sources and emits once both have a value, paired by AuuidSignedInfoZipper
   * for destructuring in callers.
   */
  private val userIdAndSignedInfo: Single<Pair<String, ApiSignature>>
    get() {
      return Single.zip(userIdentityChecker.auuidSource, getLoginSignedInfo(), AuuidSignedInfoZipper)
    }

  /**
   * If the response carries no settings, SettingsMapper throws inside map and the Single ends in
   * an error.
   */
  val additionalSettings: Single<AdditionalSettingsResponse.Settings>
    get() {
      return api.getAdditionalSettings()
          .subscribeOn(Schedulers.io())
          .map(SettingsMapper)
    }

  /**
   * Wiping runs on the io scheduler because clearUserData touches the data store and the Firebase
   * instance.
   */
  fun logoutUser(): Completable = Completable.fromAction { clearUserData() }.subscribeOn(Schedulers.io())

  /**
   * Bridges the Firebase task callbacks into a Single: success emits the token, while failure and
   * cancellation both end it with an error.
   */
  private fun getFcmToken(): Single<String> = Single.create { emitter ->
      FirebaseInstanceId.getInstance()
          .instanceId
          .addOnSuccessListener {
            val token = it.token
            if (Logger.logLevel() >= 2) Log.d(
                Logger.tag(this),
                Logger.message("Fcm token received")
            )
            emitter.onSuccess(token)
          }
          .addOnFailureListener { e ->
            if (Logger.logLevel() >= 1) Log.e(
                Logger.tag(this),
                Logger.message("Failed to get fcm token, error: ${e.message}")
            )
            emitter.onError(e)
          }
          .addOnCanceledListener {
            if (Logger.logLevel() >= 1) Log.e(
                Logger.tag(this),
                Logger.message("Getting fcm token action has been canceled")
            )
            // Cancellation carries no exception of its own, so a plain Throwable with the same
            // message is built.
            emitter.onError(Throwable("Getting fcm token action has been canceled"))
          }
    }

  private object AuuidSignedInfoZipper :
    BiFunction<String, ApiSignature, Pair<String, ApiSignature>> {
    override fun apply(auuid: String, signedInfo: ApiSignature): Pair<String, ApiSignature> {
      return Pair(auuid, signedInfo)
    }
  }

  /**
   * Example: of three footprints, one with a null user and one whose user id is 0, only the third
   * is kept.
   */
  private object FootprintUserFilter :
    Function<GetFootprintsResponse, List<Footprint>> {
    override fun apply(responses: GetFootprintsResponse): List<Footprint> {
      return responses.footprints.filter { footprint ->
        footprint.user != null && footprint.user?.id != 0L
      }
    }
  }

  /**
   * The v1 activities endpoint is mapped into the same response type, with the type of every
   * activity overwritten.
   */
  private object ReplyActivityMapper :
    Function<GetUserActivitiesResponse, GetUserActivitiesResponse> {
    override fun apply(response: GetUserActivitiesResponse): GetUserActivitiesResponse {
      return GetUserActivitiesResponse(response.activities.map { activity ->
        activity.copy(type = "reply")
      })
    }
  }

  /**
   * Unwraps the settings with !!, so a missing block turns into an error of the calling Single.
   */
  private object SettingsMapper :
    Function<AdditionalSettingsResponse, AdditionalSettingsResponse.Settings> {
    override fun apply(responses: AdditionalSettingsResponse): AdditionalSettingsResponse.Settings {
      return responses.settings!!
    }
  }

  private object TimestampMapper :
    Function<GetUserTimestampResponse, Long> {
    override fun apply(response: GetUserTimestampResponse): Long {
      return response.time
    }
  }

  /**
   * Returns the Base64 text of an HMAC over the message, with the key and message taken as the
   * platform default encoding of their text.
   */
  @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
  private fun computeHmac(
    key: String,
    message: String,
    algorithm: String
  ): String {
    return Mac.getInstance(algorithm)
        .apply {
          init(SecretKeySpec(key.toByteArray(), algorithm))
        }
        .doFinal(message.toByteArray())
        .let {
          // Base64.DEFAULT ends its output with a newline, which trim removes so the value can go
          // into a request field.
          Base64.encodeToString(it, Base64.DEFAULT).trim()
        }
  }

  /**
   * Waits 500 ms before reloading the signed-in profile, then takes whatever user id is stored
   * when the timer fires.
   */
  private fun refreshCurrentUser(
    skipIdCardCheck: Boolean = false
  ): Single<GetUserResponse> {
    return Single.timer(500, TimeUnit.MILLISECONDS)
        .flatMap {
          fetchUserProfile(corePreferences.currentUserId, skipIdCardCheck)
        }
  }

  /**
   * Shared by logout and by storeUserSession, so every login starts from an empty store.
   */
  private fun clearUserData() {
    dataStore.deleteAll()
    // Clears the session values held in preferences; no user id survives, so currentUser is null
    // afterwards.
    corePreferences.restoreAfterMigration()

    // Drops the Firebase instance id, so the push token registered for the old session is not
    // reused.
    FirebaseInstanceId.getInstance().deleteInstanceId()

    // Tells subscribers on the default EventBus that the local user data is gone.
    EventBus.getDefault().post(EventFactory())
  }

  /**
   * Runs only from fetchUserProfile when the profile has no birth date: if the identity service
   * already knows one, the server's ID-card status is refreshed and the profile reloaded;
   * otherwise the pending check request is fetched and cached.
   */
  private fun refreshIdentityStatus(): Completable {
    return userIdentityChecker.fetchOrCreateUser()
        .flatMap { idCardCheckResponse: UserIdentityResponse ->
          val birthDate = idCardCheckResponse.data
              ?.attributes
              ?.birthDate

          // The reload passes skipIdCardCheck = true, which stops fetchUserProfile from calling
          // back into this method.
          if (birthDate != null) {
            userIdentityChecker.auuidSource
                .flatMapCompletable { userId ->
                  api.refreshIdCardCheckStatus(userId)
                }
                .andThen(refreshCurrentUser(skipIdCardCheck = true))
          } else {
            // Stores the check's status and required flag in preferences through its doOnSuccess.
            fetchIdCardCheckRequest()
          }
        }
        .toCompletable()
  }

  /**
   * Wipes local data, saves the new id and token, announces the profile change, registers the push
   * token and reloads the profile, in that order.
   */
  private fun storeUserSession(
    userId: Long,
    accessToken: String
  ): Single<GetUserResponse> {
    // The id must be stored before refreshCurrentUser runs, because the reload reads it from
    // preferences.
    return Completable.fromCallable {
      clearUserData()

      corePreferences.currentUserId = userId
      corePreferences.accessToken = accessToken

      EventBus.getDefault().post(ProfileUpdatedEvent())
    }
        .andThen(registerFcmToken().onErrorComplete())
        .andThen(refreshCurrentUser())
  }

  /**
   * Loads any user's profile; extra side effects happen only when the id is the signed-in user's.
   */
  fun fetchUserProfile(
    userId: Long,
    skipIdCardCheck: Boolean = false
  ): Single<GetUserResponse> {
    // Compared when the Single is built, not when the response arrives.
    val isCurrentUser = userId == corePreferences.currentUserId

    return api.getUserProfile(userId)
        .doOnSuccess { response ->
          if (isCurrentUser) {
            // Copies the account fields that arrive beside the user object into it before
            // persisting, so the stored user holds them for isPhoneOn, isPushNotificationOn and
            // the uuid-based phone calls.
            response.user?.let {
              it.twitterId = response.twitterId
              it.lineConnected = response.lineConnected
              it.email = response.email
              it.pushNotification = response.pushNotification
              it.banned = response.banned
              it.phoneOn = response.phoneOn
              it.uuid = response.uuid
              it.birthDate = response.birthDate

              dataStore.insertOrUpdate(it)

              // Fire-and-forget with errors discarded: the returned profile does not wait for the
              // identity refresh.
              if (featureConfig.showAds && !skipIdCardCheck && it.birthDate == null) {
                refreshIdentityStatus().onErrorComplete().subscribe()
              }
            }
          }
        }
        .subscribeOn(Schedulers.io())
  }

  fun getFollowRequests(cursor: Long?): Single<GetFollowRequestsResponse> {
    return api.getFollowRequests(cursor).subscribeOn(Schedulers.io())
  }

  /**
   * A blank search string sends no criteria; see buildSearchRequest.
   */
  fun getFollowers(
    id: Long,
    cursor: Long?,
    searchQuery: String
  ): Single<GetFollowUsersResponse> {
    val searchRequest = buildSearchRequest(searchQuery)
    return api.getFollowers(id, cursor, searchRequest).subscribeOn(Schedulers.io())
  }

  fun getFollowings(
    id: Long,
    cursor: Long?,
    searchQuery: String
  ): Single<GetFollowUsersResponse> {
    val searchRequest = buildSearchRequest(searchQuery)
    return api.getFollowings(id, cursor, searchRequest).subscribeOn(Schedulers.io())
  }

  /** A page of [perPage] footprints; [filter] "visiting" gives the profiles the user visited. */
  fun getFootprints(page: Int, perPage: Int, filter: String?): Single<GetFootprintsResponse> =
    api.getFootprints(page, perPage, filter)

  /**
   * Unlike most calls here, this one and the paged getFootprints above set no scheduler.
   */
  fun deleteFootprint(userId: Long, footprintId: Long): Completable = api.deleteFootprint(userId, footprintId)

  /**
   * Drops entries without a usable user through FootprintUserFilter.
   */
  fun getFootprints(page: Int): Single<List<Footprint>> {
    return api.getFootprints(page)
        .map(FootprintUserFilter)
        .subscribeOn(Schedulers.io())
  }

  /**
   * Example: 17 gives true, while 18 and above give false.
   */
  fun isAgeUnder18(age: Int): Boolean {
    return age < 18
  }

  /**
   * A missing user or an unset flag both read as off.
   */
  fun isPhoneOn(): Boolean {
    return currentUser?.phoneOn == true
  }

  fun isPushNotificationOn(): Boolean {
    return currentUser?.pushNotification == true
  }

  /**
   * Returns false when there is no user, no birth date, or the date cannot be turned into an age.
   */
  fun isCurrentUserUnder18(): Boolean {
    val birthDate = currentUser?.birthDate ?: return false
    // The birth date is parsed as year-month-day, for example "2010-04-01".
    val inputFormat =
      SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    val age = TimeFormatter.ageFromBirthDate(birthDate, inputFormat)

    if (age != null) {
      return isAgeUnder18(age)
    }

    return false
  }

  /**
   * Sends the credentials with the API key and device uuid, then turns the returned id and token
   * into a session.
   */
  fun loginWithEmail(
    email: String,
    password: String
  ): Single<GetUserResponse> {
    val loginRequest = LoginEmailUserRequest(appConfig.apiKey, email, password, device.uuid())
    return api.loginWithEmail(loginRequest)
        .subscribeOn(Schedulers.io())
        .flatMap { response ->
          storeUserSession(response.userId, response.accessToken)
        }
  }

  /**
   * The provider is named "line" and the LINE access token is passed straight through.
   */
  fun loginWithLine(accessToken: String): Single<GetUserResponse> {
    val loginRequest = LoginSnsUserRequest(
        device.uuid(),
        appConfig.appNameForAppServer,
        appConfig.apiKey,
        "line",
        accessToken = accessToken
    )
    return api.loginWithSns(loginRequest)
        .subscribeOn(Schedulers.io())
        .flatMap { response ->
          storeUserSession(response.userId, response.accessToken)
        }
  }

  fun loginWithTwitter(
    activity: Activity,
    twitterAuthClient: TwitterAuthClient
  ): Single<GetUserResponse> {
    // The Twitter authorization comes first; its token and secret, together with the app's
    // consumer key and secret, form the login request.
    return RxTwitter.authorize(twitterAuthClient, activity)
        .flatMap { session ->
          val authToken = session.authToken
          val loginRequest = LoginSnsUserRequest(
              device.uuid(),
              appConfig.appNameForAppServer,
              appConfig.apiKey,
              "twitter",
              appConfig.twitterConsumerKey,
              appConfig.twitterConsumerSecret,
              authToken.token,
              authToken.secret
          )
          api.loginWithSns(loginRequest)
        }
        .subscribeOn(Schedulers.io())
        .flatMap { response ->
          storeUserSession(response.userId, response.accessToken)
        }
  }

  /**
   * The request is signed with getLoginSignedInfo, and the restored account then goes through the
   * same session setup as a login.
   */
  fun restoreUser(userId: Long): Single<GetUserResponse> {
    return getLoginSignedInfo()
        .flatMap { signedInfo ->
          api.restoreUser(
              userId,
              signedInfo.apiKey,
              signedInfo.uuid,
              signedInfo.timestamp,
              signedInfo.signature
          )
        }
        .flatMap { response: CreateUserResponse ->
          storeUserSession(response.userId, response.accessToken)
        }
  }

  /**
   * Uses the server's timestamp, not the device clock, to build the signature values sent with
   * restore and phone-refresh calls.
   */
  private fun getLoginSignedInfo(): Single<ApiSignature> {
    return api.getTimestamp()
        .subscribeOn(Schedulers.io())
        .map { timestamp ->
          ApiSignature(
              device.uuid(),
              appConfig.apiKey,
              timestamp.time,
              appConfig.sharedKey
          )
        }
  }

  /**
   * Whether the identity service asked the signed-in user for an ID-card check, as stored by the
   * last identity-status fetch.
   */
  fun isIdCardCheckRequired(): Boolean = corePreferences.idCardCheckRequired

  /**
   * Decides whether a profile update with this age and gender should also ask the server for an
   * ID-card check.
   */
  fun needsIdCardCheck(age: Int?, gender: Gender?): Boolean {
    // Off entirely unless ads are shown.
    if (!featureConfig.showAds) {
      return false
    }
    // A stored birth date means identity is already known.
    if (currentUser?.birthDate != null) {
      return false
    }
    // A check already flagged as required is not requested again.
    if (corePreferences.idCardCheckRequired) {
      return false
    }
    // Example: if the stored ages include 19 and the genders include the given one, age 19 returns
    // true and age 25 returns false; a null age matches only if null is in the list.
    if (corePreferences.getIdCardCheckRequiredAges().contains(age)
        && corePreferences.getIdCardCheckRequiredGenders().contains(gender)) {
      return true
    }
    return false
  }

  /**
   * Signs the call the same way createUser does: an id hashed from the API key, device uuid and
   * server timestamp, plus an HMAC of the app version string.
   */
  fun reduceKentaPenalty(userId: Long): Completable {
    val deviceUuid = device.uuid()
    return api.getTimestamp()
        .map(TimestampMapper)
        .flatMapCompletable { timestamp ->
          val apiKey = appConfig.apiKey
          val appVersion = appConfig.appVersion
          val internalId = SpannableTextUtils.hash(apiKey + deviceUuid + timestamp)
          // Example: server name "s" and version "1.2.0" give the message "s_android/1.2.0", keyed
          // with the app version key.
          val userAgent = computeHmac(
              appConfig.appVersionKey,
              appConfig.serverName + "_android/" + appVersion,
              "HmacSHA256"
          )
          api.reduceKentaPenalty(
              userId,
              appVersion,
              timestamp,
              appConfig.apiKey,
              userAgent,
              internalId,
              deviceUuid
          )
        }
        .subscribeOn(Schedulers.io())
  }

  fun acceptFollowRequest(userId: Long): Completable {
    return api.respondToFollowRequest(userId, "accept")
        .subscribeOn(Schedulers.io())
  }

  /**
   * Registers the token for the "android" platform, together with the device uuid, OS version and
   * model.
   */
  fun registerPushToken(token: String): Completable {
    return api.sendToken(
        token,
        "android",
        device.uuid(),
        device.osVersion,
        device.model,
        appConfig.appNameForAppServer
    ).subscribeOn(Schedulers.io())
  }

  fun rejectFollowRequest(userId: Long): Completable {
    return api.respondToFollowRequest(userId, "reject")
        .subscribeOn(Schedulers.io())
  }

  /**
   * The uuid is read from the stored profile when the method is called, so a missing user or uuid
   * throws at once instead of through the Completable.
   */
  fun fetchPhoneVerification(): Completable {
    val deviceUuid = requireCurrentUser.uuid!!
    return userIdentityChecker.requestPhoneCheckSmsCode(deviceUuid)
        .subscribeOn(Schedulers.io())
  }

  fun fetchPhoneVerificationRemoval(): Completable {
    val deviceUuid = requireCurrentUser.uuid!!
    return userIdentityChecker.requestPhoneCheckCallCode(deviceUuid)
        .subscribeOn(Schedulers.io())
  }

  fun upgradeToEmailAccount(
    email: String,
    username: String?,
    password: String,
    promoCode: String?
  ): Single<GetUserResponse> {
    // Throws NullPointerException when signed out, not the IllegalStateException of
    // requireCurrentUser.
    val user = currentUser!!
    var saveAccountWithEmailCompletable = api.saveAccountWithEmail(email, password, promoCode)
    // A username is saved as a second update call that resends the current nickname, because the
    // update needs one.
    if (username != null) {
      val nickname = user.nickname!!
      saveAccountWithEmailCompletable = saveAccountWithEmailCompletable.andThen(
          api.updateUser(nickname, null, null, null, null, null, username)
      )
    }
    return saveAccountWithEmailCompletable.andThen(refreshCurrentUser())
  }

  /**
   * The flag is sent as an integer: true becomes 1, false becomes 0.
   */
  fun setAdditionalSetting(setting: NotificationSetting, enabled: Boolean): Completable {
    return api.setAdditionalSettingEnabled(setting.key, if (enabled) 1 else 0)
        .subscribeOn(Schedulers.io())
  }

  fun setAllNotificationsEnabled(enabled: Boolean): Single<GetUserResponse> {
    return api.setAllNotificationsEnabled(if (enabled) 1 else 0)
        .andThen(refreshCurrentUser(skipIdCardCheck = true))
        .subscribeOn(Schedulers.io())
  }

  /**
   * Goes through updateUser with the current nickname and only the push flag set, discarding the
   * refreshed profile.
   */
  fun setPushNotificationEnabled(enabled: Boolean): Completable {
    return updateUser(requireCurrentUser.nickname.orEmpty(), pushNotification = enabled)
        .ignoreElement()
        .subscribeOn(Schedulers.io())
  }

  /**
   * Saves the incoming-call setting, then reloads the profile without starting an identity check.
   */
  fun setIncomingCallsEnabled(enabled: Boolean): Single<GetUserResponse> {
    return setAdditionalSetting(
        NotificationSetting.ALLOW_INCOMING_CALLS,
        enabled
    )
        .andThen(refreshCurrentUser(true))
        .subscribeOn(Schedulers.io())
  }

  /**
   * Makes the account private (follows need the user's permission) or public again; the profile
   * is sent as it stands with only the flag changed.
   */
  fun setFollowPermissionOn(isPrivate: Boolean): Single<GetUserResponse> {
    // Resends the stored profile fields along with the new flag.
    val user = requireCurrentUser
    return api.updateUser(user.nickname.orEmpty(), user.gender, user.age, user.place, user.biography,
        isPrivate = isPrivate)
        .andThen(refreshCurrentUser(skipIdCardCheck = true))
        .subscribeOn(Schedulers.io())
  }

  /**
   * Verifies the code for the stored device uuid, then reloads the profile without triggering an
   * identity check.
   */
  fun submitIdentityCode(code: String): Single<GetUserResponse> {
    val deviceUuid = requireCurrentUser.uuid!!
    return userIdentityChecker.verifyPhoneCheckCode(deviceUuid, code)
        .subscribeOn(Schedulers.io())
        .andThen(refreshCurrentUser(skipIdCardCheck = true))
  }

  /**
   * Example: "  " gives a request with null criteria, while "ken" wraps it in SearchCriteria.
   */
  private fun buildSearchRequest(searchString: String): SearchUsersRequest {
    val searchCriteria = if (searchString.isBlank()) null else SearchCriteria(searchString)
    return SearchUsersRequest(searchCriteria)
  }

  /** The bare follow call of the view-model generation; its FollowResultHandler updates the signed-in user. */
  fun followUser(userId: Long): Completable = api.followUser(userId)

  fun unfollowUser(userId: Long): Completable = api.unfollowUser(userId)

  /** Blocks [userId] on the server; the view-model generation's block steps follow it. */
  fun blockUser(userId: Long): Single<Unit> = api.blockUser(userId).toSingleDefault(Unit)

  /**
   * After the server confirms, adjusts the stored following count by one and saves it: following
   * at 10 gives 11, unfollowing gives 9.
   */
  fun setFollowing(userId: Long, isFollow: Boolean): Completable {
    val request = if (isFollow) {
      api.followUser(userId)
    } else {
      api.unfollowUser(userId)
    }
    return request.subscribeOn(Schedulers.io())
        .doOnComplete(Action {
          requireCurrentUser.apply {
            followingsCount += if (isFollow) 1 else -1
          }
              .also { dataStore.insertOrUpdate(it) }
        })
  }

  /**
   * Uploads the profile change, asks for an ID-card check when needsIdCardCheck matches, then
   * reloads the profile.
   */
  fun updateUser(
    nickname: String,
    gender: Gender? = null,
    age: Int? = null,
    location: String? = null,
    occupation: String? = null,
    image: String? = null,
    name: String? = null,
    pushNotification: Boolean? = null
  ): Single<GetUserResponse> {
    // The image path is turned into a request body when this method is called, before any
    // subscription.
    val imageFile = image?.pathToImageRequestBody()
    val updateUserCompletable = api.updateUser(nickname, gender?.value, age, location, occupation, imageFile, name, pushNotification)

    // Evaluated at call time, so it sees the stored birth date and preferences from before this
    // update.
    val requestIdCardCheckCompletable = if (needsIdCardCheck(age, gender)) {
      api.requestIdCardCheck(true, "required_age_and_gender_matched")
    } else {
      Completable.complete()
    }

    return updateUserCompletable.andThen(requestIdCardCheckCompletable)
        .andThen(refreshCurrentUser())
  }

  /**
   * Links a LINE login to the signed-in account, then reloads the profile so the stored user shows
   * the connection.
   */
  fun connectLineAccount(accessToken: String): Single<GetUserResponse> {
    val loginSnsUserRequest = LoginSnsUserRequest(
        device.uuid(),
        appConfig.appNameForAppServer,
        provider = "line",
        accessToken = accessToken
    )
    return api.connectAccountWithSns(loginSnsUserRequest)
        .andThen(refreshCurrentUser())
        .subscribeOn(Schedulers.io())
  }

  fun submitPhoneNumber(phoneNumber: String): Completable {
    // Both cached flags are cleared first so stale values from an earlier number are not kept.
    corePreferences.phoneNumberCheckCompleted = false
    corePreferences.phoneNumberCheckRequired = false

    val deviceUuid = requireCurrentUser.uuid!!
    return userIdentityChecker
        .submitPhoneNumber(phoneNumber, deviceUuid)
        .subscribeOn(Schedulers.io())
        .ignoreElement()
        .andThen(refreshCurrentUser(skipIdCardCheck = true))
        .ignoreElement()
  }

  /**
   * Same flow as loginWithTwitter, except the tokens are linked to the current account instead of
   * starting a session.
   */
  fun connectTwitterAccount(
    activity: Activity,
    twitterAuthClient: TwitterAuthClient
  ): Single<GetUserResponse> {
    return RxTwitter.authorize(twitterAuthClient, activity)
        .flatMapCompletable { session ->
          val authToken = session.authToken
          val loginSnsUserRequest = LoginSnsUserRequest(
              device.uuid(),
              appConfig.appNameForAppServer,
              provider = "twitter",
              consumerKey = appConfig.twitterConsumerKey,
              consumerSecret = appConfig.twitterConsumerSecret,
              accessToken = authToken.token,
              accessTokenSecret = authToken.secret
          )
          api.connectAccountWithSns(loginSnsUserRequest)
        }
        .andThen(refreshCurrentUser())
  }

  /**
   * Builds the same signed values as reduceKentaPenalty from a fresh server timestamp, registers
   * the new user, then sets up the session.
   */
  fun createUser(
    nickname: String,
    gender: Int,
    age: Int,
    location: String?,
    occupation: String?,
    image: String?
  ): Single<GetUserResponse> {
    return api.getTimestamp()
        .subscribeOn(Schedulers.io())
        .flatMap { timestamp ->
          val tsValue = timestamp.time
          val apiKey = appConfig.apiKey
          val deviceUuid = device.uuid()
          val appVersion = appConfig.appVersion
          val internalId = SpannableTextUtils.hash(apiKey + deviceUuid + tsValue)
          val userAgent = computeHmac(
              appConfig.appVersionKey,
              appConfig.serverName + "_android/" + appVersion,
              "HmacSHA256"
          )
          val imageFile = image?.pathToImageRequestBody()
          api.createUser(
              tsValue,
              apiKey,
              deviceUuid,
              internalId,
              appConfig.appNameForAppServer,
              appVersion,
              userAgent,
              nickname,
              gender,
              age,
              location,
              occupation,
              imageFile
          )
        }
        .flatMap { response: CreateUserResponse ->
          storeUserSession(response.userId, response.accessToken)
        }
  }

  /**
   * Deletes the account on the server when someone is signed in, then clears local data; a failed
   * delete is logged and ends the chain before logout.
   */
  fun deleteAccount(): Completable {
    val deleteUserCompletable = if (currentUser != null) {
      api.destroyUser()
          .subscribeOn(Schedulers.io())
          .doOnError { e: Throwable ->
            if (Logger.logLevel() >= 1) Log.e(Logger.tag(this), Logger.message("deleteAccount $e"))
          }
    } else {
      Completable.complete()
    }

    return deleteUserCompletable
        .andThen(logoutUser())
  }

  fun disconnectSnsAccount(provider: String): Single<GetUserResponse> {
    return api.disconnectAccountWithSns(provider)
        .andThen(refreshCurrentUser())
        .subscribeOn(Schedulers.io())
  }

  /**
   * Chooses the endpoint by configuration; only the v1 result is rewritten by ReplyActivityMapper,
   * so every activity there is typed "reply".
   */
  fun getActivities(page: Int): Single<GetUserActivitiesResponse> {
    return if (apiConfig.isV3ActivitiesEnabled) {
      api.getV3Activities(page)
    } else {
      api.getV1Activities(page)
          .map(ReplyActivityMapper)
    }
  }

  /**
   * Fetches the Firebase token and registers it through registerPushToken; either failure ends the
   * Completable.
   */
  fun registerFcmToken(): Completable {
    return getFcmToken()
        .subscribeOn(Schedulers.io())
        .flatMapCompletable { registerPushToken(it) }
  }

  /**
   * Caches the check status and the required flag read by needsIdCardCheck and
   * isIdCardCheckRequired.
   */
  fun fetchIdCardCheckRequest(): Single<IdCardCheckRequestResponse> {
    return api.getIdCardCheckRequest()
        .doOnSuccess { response ->
          val status = response.status().value
          // A null status is stored as an empty string.
          corePreferences.idCardCheckStatus = status ?: ""
          corePreferences.idCardCheckRequired = response.required()
        }
  }
}
