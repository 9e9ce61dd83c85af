package jp.bralevio.android.idcardcheck.api

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit client for UserIdentityApi against the given base URL. It uses Gson with
 * snake_case naming, RxJava2 call adapters, and OkHttp with 30-second read and write timeouts.
 * Body logging is switched on only when loggingEnabled is true.
 */
class UserIdentityClient(baseUrl: String, private val loggingEnabled: Boolean) {

    /**
     * Maps camelCase properties to snake_case keys, so createdAt becomes created_at.
     */
    private val gson: Gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create()

    /**
     * Retrofit uses the first converter that accepts a type, so the scalars converter handles
     * String and primitive parts and bodies before Gson sees them.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(createHttpClient())
        .build()

    /**
     * Level.BODY logs full requests and responses, headers included, while NONE logs nothing.
     */
    private fun createHttpClient(): OkHttpClient {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level =
            if (loggingEnabled) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE

        return OkHttpClient.Builder().apply {
            addInterceptor(loggingInterceptor)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
        }.build()
    }

    /**
     * Must stay declared after retrofit, because properties initialize in order and retrofit would
     * still be null here otherwise.
     */
    val api: UserIdentityApi = retrofit.create(UserIdentityApi::class.java)
}
