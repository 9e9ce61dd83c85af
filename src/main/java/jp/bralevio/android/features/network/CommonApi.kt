/*
 * Declares Retrofit endpoints as RxJava2 types: a phone verification request lookup, a captcha
 * token check and a refresh of phone verification. Each call runs when its Single or Completable
 * is subscribed.
 */
package jp.bralevio.android.features.network

import io.reactivex.Completable
import io.reactivex.Single
import jp.bralevio.android.features.network.response.PhoneNumberCheckRequestsResponse
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface CommonApi {

    @GET("v1/users/phone_verification_requests")
    fun getPhoneNumberCheckRequests(): Single<PhoneNumberCheckRequestsResponse>

    /**
     * Sends a multipart form, and device_type is "android" unless the caller passes another value.
     */
    @Multipart
    @POST("v1/users/verify_captcha")
    fun verifyRecaptcha(
        @Part("token") token: String,
        @Part("device_type") deviceType: String = "android"
    ): Completable

    /**
     * Sends five multipart parts, with timestamp as a Long. The Completable reports only success
     * or failure.
     */
    @Multipart
    @POST("v2/users/refresh_phone_verification")
    fun refreshPhoneNumberCheck(
        @Part("auuid") auuid: String,
        @Part("uuid") uuid: String,
        @Part("api_key") apiKey: String,
        @Part("timestamp") timestamp: Long,
        @Part("signed_info") signedInfo: String
    ): Completable

}
