/*
 * Wraps the identity-check API for one install. Each call either sends appName plus a user UUID,
 * or first resolves the auuid from auuidSource and then calls the API inside flatMap. auuidSource
 * is resolved once and cached, so every request shares the same id. fetchOrCreateUser yields the
 * user, and the phone and ID-card methods then take that user's UUID. Nothing runs until the
 * returned Single or Completable is subscribed.
 */
package app.card

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.functions.Function
import jp.bralevio.android.idcardcheck.api.UserIdentityClient
import jp.bralevio.android.idcardcheck.api.request.CreateUserIdentityRequest
import jp.bralevio.android.idcardcheck.api.response.IdCardCheckStatusResponse
import jp.bralevio.android.idcardcheck.api.response.PhoneNumberCheckStatusResponse
import jp.bralevio.android.idcardcheck.api.response.UserIdentityResponse
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.HttpException
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SubmitUseCase(
    baseUrl: String,
    loggingEnabled: Boolean,
    private val appName: String,
    private val deviceUuid: String,
    getAdvertisingId: Maybe<String>
) {

    /**
     * Turns any error from the advertising-id lookup into an empty string, so the flatMap below
     * takes the fallback branch. This includes the error toSingle raises for an empty Maybe. One
     * shared instance serves every call.
     */
    private class EmptyOnError : Function<Throwable, String> {
        override fun apply(throwable: Throwable) = ""
        companion object {
            val instance = EmptyOnError()
        }
    }

    private val api = UserIdentityClient(baseUrl, loggingEnabled)

    /** The view models' names of the client and of this device's id at the service (auuidSource's value). */
    val service: UserIdentityClient get() = api
    /**
     * Blocks the calling thread until auuidSource emits; the first read may start the
     * advertising-id lookup.
     */
    val userId: String get() = auuidSource.blockingGet()

    /**
     * APIのauuidパラメーターに与える。
     * Android広告IDが利用できるなら広告ID。
     * Android広告IDが無効になっている場合は、アプリ名-DeviceUuid
     */
    val auuidSource = getAdvertisingId
        .toSingle()
        .onErrorReturn(EmptyOnError.instance)
        .flatMap { auuid ->
            if (auuid.isNullOrEmpty()) {
                // With appName "demo" and deviceUuid "abc" this yields "demo-abc".
                Single.just("$appName-$deviceUuid")
            } else {
                Single.just(auuid)
            }
        }
        .cache() // AuuidSourceは固定

    fun fetchOrCreateUser(): Single<UserIdentityResponse> {
        return auuidSource.flatMap { auuid ->
            api.api.getUser(auuid)
                .onErrorResumeNext { throwable: Throwable ->
                    val httpException = throwable as? HttpException
                    // Only a 404 from getUser leads to creating the user; other failures, HTTP or
                    // not, are rethrown and reach the subscriber as errors.
                    if (httpException?.code() == 404) {
                        api.api.createUser(CreateUserIdentityRequest(auuid))
                    } else {
                        throw throwable
                    }
                }
        }
    }

    /**
     * The three phone-check calls send appName and the user UUID only, not the auuid.
     */
    fun requestPhoneCheckCallCode(userUuid: String): Completable {
        return api.api.getPhoneNumberCheckCallCode(appName, userUuid)
    }
    fun requestPhoneCheckSmsCode(userUuid: String): Completable {
        return api.api.getPhoneNumberCheckSmsCode(appName, userUuid)
    }
    fun verifyPhoneCheckCode(userUuid: String, code: String): Completable {
        return api.api.submitPhoneNumberCheckCode(appName, userUuid, code)
    }
    fun submitPhoneNumber(phoneNumber: String, userUuid: String): Single<PhoneNumberCheckStatusResponse> {
        return auuidSource.flatMap { auuid ->
            api.api.submitPhoneNumber(appName, auuid, userUuid, phoneNumber)
        }
    }

    fun submitIdCardImage(
        cardType: CardType,
        birthDate: Date,
        imageFile: File,
        userUuid: String
    ): Single<IdCardCheckStatusResponse> {
        // The date is formatted inside flatMap, after the auuid resolves, so 5 April 1990 becomes
        // "1990-04-05"; the file is sent as an image/jpeg body.
        return auuidSource.flatMap { auuid ->
            val formattedDate = dateFormat.format(birthDate)
            api.api.submitIdCardImage(
                appName, auuid, cardType.value, formattedDate, userUuid,
                imageFile.asRequestBody("image/jpeg".toMediaTypeOrNull())
            )
        }
    }

    companion object {
        /**
         * A getter, so each access builds a new formatter and no SimpleDateFormat instance is
         * shared between calls.
         */
        val dateFormat: SimpleDateFormat
            get() = SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN)
    }
}
