/*
 * Declares Retrofit endpoints that fetch an app's configuration by its path identifier and the
 * banned-word list, each delivered as an RxJava Single.
 */
package jp.bralevio.android.core.api

import io.reactivex.Single
import jp.bralevio.android.core.api.response.GetApplicationConfigResponse
import jp.bralevio.android.core.api.response.GetBanWordsResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface ConfigApi {

    @GET("api/apps/{app}")
    fun getAppConfig(@Path("app") app: String): Single<GetApplicationConfigResponse>

    @GET("api/banned_words")
    fun getBanWords(): Single<GetBanWordsResponse>

}
