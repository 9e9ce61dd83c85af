/*
 * Fetches app configuration and ban words and stores them locally. getAppConfig copies the reply's
 * app.settings into CorePreferences: maintenance flag, news state, latest Android version and ad
 * percentage. getBanWords replaces the ban words in RealmStore with the fetched list.
 */
package jp.bralevio.android.core.api.resource

import io.reactivex.Single
import io.reactivex.functions.Consumer

import io.realm.RealmModel

import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.api.response.GetApplicationConfigResponse
import jp.bralevio.android.core.api.response.GetBanWordsResponse
import jp.bralevio.android.core.store.RealmStore

class ConfigApi(
        private val lazyApi: Lazy<jp.bralevio.android.core.api.ConfigApi>,
        private val dataStore: RealmStore<RealmModel>,
        private val corePreferences: CorePreferences,
        private val appConfig: AppConfig
) {

    /**
     * Resolved on first use, so constructing this class does not force lazyApi.value.
     */
    private val api: jp.bralevio.android.core.api.ConfigApi by lazy { lazyApi.value }

    fun getAppConfig(): Single<GetApplicationConfigResponse> {
        return api.getAppConfig(appConfig.getApplicationId())
                .doOnSuccess(Consumer<GetApplicationConfigResponse> {
                    // Missing settings count as maintenance. Otherwise any nonzero isMaintenanced,
                    // such as 1, turns it on, and 0 turns it off.
                    corePreferences.setMaintenance(if (it.app?.settings == null) true else it.app?.settings!!.isMaintenanced != 0)

                    if (it.app?.settings != null) {
                        val newsVersion = it.app?.settings!!.newsVersion
                        // News state changes only when the version differs from the stored one.
                        // Stored "3" and received "4" sets hasNews true and stores "4"; received
                        // "0" stores "0" with hasNews false.
                        if (newsVersion == null || newsVersion == corePreferences.getNewsVersion()) {
                            // No News found or no changes since last time
                        } else {
                            // News found and news version is changed
                            corePreferences.setHasNews(newsVersion != "0")
                            corePreferences.setNewsVersion(newsVersion)
                        }
                    }

                    it.app?.settings?.newsTitle?.let {
                        corePreferences.newsTitle = it
                    }

                    it.app?.settings?.newsUrl?.let {
                        corePreferences.newsUrl = it
                    }

                    // A missing latestAndroidVersion resets the stored value to 0 instead of
                    // keeping the old one.
                    corePreferences.setLatestAndroidVersion(it.app?.settings?.latestAndroidVersion ?: 0)

                    // Clamped to 0..100, so 150 is stored as 100 and -5 as 0. A missing value
                    // leaves the stored percentage unchanged.
                    it.app?.settings?.fiveAdShowingPercent?.let { adShowingPercent ->
                        corePreferences.setFiveAdShowingPercent(adShowingPercent.coerceIn(0, 100))
                    }
                })
    }

    fun getBanWords(): Single<GetBanWordsResponse> {
        return api.getBanWords()
                .retry(10)
                .doOnSuccess(Consumer<GetBanWordsResponse> {
                    // The whole stored list is replaced, not merged.
                    dataStore.replaceBanWords(it.banWords)
                })
    }
}
