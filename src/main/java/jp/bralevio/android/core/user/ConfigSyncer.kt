/*
 * Fetches ban words and the app configuration from the server, and stores them locally as a side
 * effect of each successful response. Ban words replace the list in the data store. The config's
 * settings block goes through four store steps, which write maintenance state, news info, ID-card
 * check rules, and version and feature flags into preferences and the maintenance holder. Settings
 * arrive as strings: flags are on only when exactly "1", numbers fall back to zero, and lists are
 * comma-separated. A missing settings block still runs every step, so most values fall back to
 * off, zero or empty.
 */
package jp.bralevio.android.core.user

import io.reactivex.Single
import io.realm.RealmObject
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.api.ConfigApi
import jp.bralevio.android.core.api.ApplicationConfigResponse.App.Settings as Config
import jp.bralevio.android.core.api.response.GetApplicationConfigResponse
import jp.bralevio.android.core.api.response.GetBanWordsResponse
import jp.bralevio.android.core.maintenance.Feature
import jp.bralevio.android.core.maintenance.FeatureMaintenance
import jp.bralevio.android.core.model.Gender
import jp.bralevio.android.core.storage.DataStore

class ConfigSyncer(private val api: ConfigApi, private val dataStore: DataStore<in RealmObject>, private val corePreferences: CorePreferences, private val appConfig: AppConfig, private val maintenance: FeatureMaintenance) {

    /**
     * Resubscribes up to 10 times on error before failing, and the stored ban words are replaced
     * only when a response succeeds.
     */
    fun fetchBanWords(): Single<GetBanWordsResponse> =
            api.getBanWords().retry(10)
                .doOnSuccess { response -> dataStore.replaceBanWords(response.banWords) }

    /**
     * The stores run in doOnSuccess, so subscribers see the response only after local state is
     * written. A failed request leaves the stored config untouched.
     */
    fun fetchAppConfig(): Single<GetApplicationConfigResponse> =
            api.getAppConfig(appConfig.appNameForConfig)
                .doOnSuccess { response ->
                    val config = response.app?.settings
                    storeMaintenance(config)
                    storeNewsInfo(config)
                    storeIdCardCheck(config)
                    storeVersionInfo(config)
                }

    private fun storeNewsInfo(config: Config?) {
        val latestNewsVersion = parseIntOrZero(config?.newsVersion)
        // When the version matches the stored one, nothing is rewritten and shouldShowNews keeps
        // its current value. Only a different version resets it.
        if (latestNewsVersion == corePreferences.latestNewsVersion) {
            return
        }
        val newsUrl = config?.newsUrl
        // Version 0 means a missing or unparsable version. For example, version 5 with a blank URL
        // gives false, and version 5 with a URL gives true.
        corePreferences.shouldShowNews = latestNewsVersion != 0 && !newsUrl.isNullOrBlank()
        corePreferences.latestNewsVersion = latestNewsVersion
        corePreferences.newsTitle = config?.newsTitle
        corePreferences.newsUrl = newsUrl
    }

    /**
     * Null, blank or non-numeric text such as "abc" or "1.5" gives 0.
     */
    private fun parseIntOrZero(s: String?): Int = s?.toIntOrNull() ?: 0

    private fun storeMaintenance(config: Config?) {
        maintenance.isMaintenanceEnabled = parseFlag(config?.isMaintenanced)
        // Each trimmed comma-separated entry is matched against Feature paths, and entries with no
        // matching path are dropped. For example, " a , b" is looked up as "a" and "b".
        maintenance.features = config?.maintenanceFeatures.splitCsv().mapNotNull { featurePath -> return@mapNotNull Feature.values().find { it.path == featurePath } }
    }

    private fun storeVersionInfo(config: Config?) {
        corePreferences.latestAppVersion = parseIntOrZero(config?.latestAndroidVersion)
        corePreferences.minimumAndroidVersionSupported = parseIntOrZero(config?.minimumAndroidVersionSupported)
        // Kept as the raw string, or empty when missing.
        corePreferences.minimumAppVersionRequired = config?.minimumAndroidAppVersionRequired ?: ""
        // Clamped to a percentage: "150" stores 100 and "-5" stores 0.
        corePreferences.fiveAdsShowingPercent = parseIntOrZero(config?.fiveAdShowingPercent).coerceIn(0, 100)
        corePreferences.isServerNamePrefixForWebrtcRoomIdEnabled = parseFlag(config?.isServerNamePrefixForWebrtcRoomIdEnabled)
        corePreferences.isAgoraEnabled = parseFlag(config?.isOnAgora)
        corePreferences.callLockEnabled = parseFlag(config?.isOnGroupCallLock)
        corePreferences.isPhoneNumberCheckRequiredBlockerViewEnabled = parseFlag(config?.isPhoneNumberCheckRequiredBlockerViewEnabled)
        corePreferences.isFirstPostPromoteBannerEnabled = parseFlag(config?.isOnBulkLikes)
        corePreferences.isGroupCallEnabled = parseFlag(config?.isOnGroupCall)
        corePreferences.isGroupCallTimelineHeaderEnabled = parseFlag(config?.isOnGroupCallTimelineHeader)
        corePreferences.useCursorActivities = parseFlag(config?.isOnCassandra)
    }

    private fun storeIdCardCheck(config: Config?) {
        // Non-numeric entries are dropped, so "18, 19,x" gives [18, 19] and a missing value gives
        // an empty list.
        corePreferences.setIdCardCheckRequiredAges(config?.idCardCheckRequiredAges.splitCsv().mapNotNull { ageString -> return@mapNotNull ageString.toIntOrNull() })
        // Entries are parsed as ints and then mapped to the Gender whose value matches. Numbers
        // that match no Gender are dropped.
        corePreferences.setIdCardCheckRequiredGenders(config?.idCardCheckRequiredGenders.splitCsv().mapNotNull { ageString -> return@mapNotNull ageString.toIntOrNull() }.mapNotNull { Gender.values().find { gender -> gender.value == it } })
        corePreferences.idCardCheckRequiredBlockerViewEnabled = parseFlag(config?.isIdCardCheckRequiredBlockerViewEnabled)
        corePreferences.idCardCheckRequiredForPostingInTimeline = parseFlag(config?.isIdCardCheckRequiredForPostingInTimeline)
        corePreferences.isIdCardCheckForced = parseFlag(config?.isIdCardCheckForced)
    }

    /**
     * Only the exact string "1" counts as true, so "true", " 1" and null are all false.
     */
    private fun parseFlag(flagString: String?) = flagString == "1"

    // A missing value is treated as an empty string, giving a single empty entry.
    private fun String?.splitCsv(): List<String> = (this ?: "").split(",").map { it.trim() }
}
