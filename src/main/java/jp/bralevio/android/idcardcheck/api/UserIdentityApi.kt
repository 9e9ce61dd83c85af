/*
 * Retrofit interface for an identity service covering ID card verification, user creation and
 * lookup, and phone verification by call or SMS code. Most paths are scoped by appName, and many
 * are also scoped by the user's auuid. UserIdentityClient builds the implementation.
 */
package jp.bralevio.android.idcardcheck.api

import io.reactivex.Completable
import io.reactivex.Single
import jp.bralevio.android.idcardcheck.api.request.CreateUserIdentityRequest
import jp.bralevio.android.idcardcheck.api.response.IdCardCheckStatusResponse
import jp.bralevio.android.idcardcheck.api.response.PhoneNumberCheckStatusResponse
import jp.bralevio.android.idcardcheck.api.response.UserIdentityResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface UserIdentityApi {

    @GET("apis/v1/apps/{appName}/users/{auuid}/id_verifications/{verificationId}")
    fun getIdCardCheckStatus(
        @Path("appName") appName: String,
        @Path("auuid") auuid: String,
        @Path("verificationId") verificationId: String,
    ): Single<IdCardCheckStatusResponse>

    @Multipart
    @POST("apis/v1/apps/{appName}/users/{auuid}/id_verifications")
    fun submitIdCardImage(
        @Path("appName") appName: String,
        @Path("auuid") auuid: String,
        @Part("id_verification[card_type]") cardType: String,
        @Part("id_verification[birth_date]") birthDate: String,
        @Part("id_verification[uuid]") uuid: String,
        @Part("id_verification[card_image]\"; filename=\"card_image.jpg") cardImage: RequestBody,
        @Part("id_verification[school_type]") schoolType: String? = null,
        @Part("id_verification[publish_date]") publishDate: String? = null,
    ): Single<IdCardCheckStatusResponse>

    /**
     * The request body is serialized by the client's Gson converter, which maps camelCase fields
     * to snake_case keys.
     */
    @POST("apis/v1/users")
    fun createUser(
        @Body request: CreateUserIdentityRequest
    ): Single<UserIdentityResponse>

    @GET("apis/v1/users/{auuid}")
    fun getUser(
        @Path("auuid") auuid: String,
    ): Single<UserIdentityResponse>

    /**
     * Unlike submitPhoneNumber, this GET returns a Completable, so any response body is ignored
     * and only success or failure reaches the caller.
     */
    @GET("apis/v1/apps/{appName}/phone_verifications/call")
    fun getPhoneNumberCheckCallCode(
        @Path("appName") appName: String,
        @Query("uuid") uuid: String,
    ): Completable

    @GET("apis/v1/apps/{appName}/phone_verifications/sms")
    fun getPhoneNumberCheckSmsCode(
        @Path("appName") appName: String,
        @Query("uuid") uuid: String,
    ): Completable

    @GET("apis/v1/apps/{appName}/users/{auuid}/phone_verifications/{verificationId}")
    fun getPhoneNumberCheckStatus(
        @Path("appName") appName: String,
        @Path("auuid") auuid: String,
        @Path("verificationId") verificationId: String,
    ): Single<PhoneNumberCheckStatusResponse>

    /**
     * A POST that sends uuid and code as query parameters and has no body.
     */
    @POST("apis/v1/apps/{appName}/phone_verifications/submit")
    fun submitPhoneNumberCheckCode(
        @Path("appName") appName: String,
        @Query("uuid") uuid: String,
        @Query("code") code: String,
    ): Completable

    /**
     * Sends uuid and mobile_number as multipart form parts and returns the verification status.
     */
    @Multipart
    @POST("apis/v1/apps/{appName}/users/{auuid}/phone_verifications")
    fun submitPhoneNumber(
        @Path("appName") appName: String,
        @Path("auuid") auuid: String,
        @Part("phone_verification[uuid]") uuid: String,
        @Part("phone_verification[mobile_number]") mobileNumber: String,
    ): Single<PhoneNumberCheckStatusResponse>
}
