/*
 * Retrofit endpoint that fetches the user's ID check request as a Single.
 */
package jp.bralevio.android.idcardcheck.api

import io.reactivex.Single
import jp.bralevio.android.idcardcheck.api.response.IdCardCheckRequestResponse
import retrofit2.http.GET

interface IdCardCheckApi {
    @GET("v1/users/id_check_requests")
    fun getIdCardCheckRequest(): Single<IdCardCheckRequestResponse>
}
