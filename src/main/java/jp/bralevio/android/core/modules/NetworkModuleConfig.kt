/*
 * Registers the interceptors, one shared OkHttpClient, two named Retrofit instances and the three
 * API interfaces built from them as Koin singles, each created when it is first resolved. AppApi
 * and CommonApi share the app_client Retrofit, which uses the interceptor-laden client on
 * AppConfig.baseUrl. ConfigApi uses config_client, which has a fresh OkHttpClient on
 * configBaseUrl, so none of the app's interceptors apply to config requests.
 */
package jp.bralevio.android.core.modules

import com.google.gson.Gson
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.api.ConfigApi
import jp.bralevio.android.core.api.interceptor.BannedInterceptor
import jp.bralevio.android.core.api.interceptor.ErrorResponseInterceptor
import jp.bralevio.android.core.api.interceptor.HeaderInterceptor
import jp.bralevio.android.core.ban.BanTimer
import jp.bralevio.android.core.maintenance.MaintenanceInterceptor
import jp.bralevio.android.features.network.CommonApi
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Registers the HTTP clients: AppApi and CommonApi on AppConfig.baseUrl with the app's headers and
 * error interceptors, ConfigApi on AppConfig.configBaseUrl. JSON goes through the shared Gson
 * (snake_case keys); plain String parts are sent as text.
 */
object NetworkModuleConfig {
    /**
     * Both Retrofit singles have the same type, so these qualifiers are the only thing that keeps
     * the two apart.
     */
    private val appClient = named("app_client")
    private val configClient = named("config_client")

    fun registerDefinitions(receiver: Module) {
        receiver.single { BanTimer() }
        receiver.single { HeaderInterceptor(get(), get(), get(), get()) }
        receiver.single { ErrorResponseInterceptor(get()) }
        receiver.single { BannedInterceptor() }
        receiver.single { MaintenanceInterceptor(get()) }
        // A feature under maintenance is refused before any header is added or anything is sent.
        receiver.single {
            // Requests pass the interceptors in the order they are added, and responses pass back
            // in reverse. BannedInterceptor therefore sees each response first, then
            // ErrorResponseInterceptor, HeaderInterceptor and MaintenanceInterceptor.
            OkHttpClient.Builder()
                .addInterceptor(get<MaintenanceInterceptor>())
                .addInterceptor(get<HeaderInterceptor>())
                .addInterceptor(get<ErrorResponseInterceptor>())
                .addInterceptor(get<BannedInterceptor>())
                .build()
        }
        // The two bare get() calls resolve the unqualified OkHttpClient above and the graph's
        // Gson.
        receiver.single(appClient) { retrofit(get<AppConfig>().baseUrl, get(), get()) }
        receiver.single(configClient) { retrofit(get<AppConfig>().configBaseUrl, OkHttpClient(), get()) }
        receiver.single { get<Retrofit>(appClient).create(AppApi::class.java) }
        receiver.single { get<Retrofit>(appClient).create(CommonApi::class.java) }
        receiver.single { get<Retrofit>(configClient).create(ConfigApi::class.java) }
    }

    /**
     * The scalars converter is added before Gson so that it claims String bodies first; Gson
     * accepts any type and would otherwise take them. The call adapter subscribes every call on
     * Schedulers.io().
     */
    private fun retrofit(baseUrl: String, client: OkHttpClient, gson: Gson): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
}
