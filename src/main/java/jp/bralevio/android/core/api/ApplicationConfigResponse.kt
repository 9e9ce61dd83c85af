/*
 * Models the app configuration reply as app, then settings, then a flat set of values. These cover
 * maintenance, news, version limits, ID card and phone checks, and feature switches.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep

@Keep
class ApplicationConfigResponse(
    val app: App? = null
) {
    @Keep
    class App(
        val settings: Settings? = null
    ) {
        /**
         * Every value is an optional String, including those named like flags, ages or versions.
         * Callers must null-check each one and parse it themselves before comparing or branching
         * on it.
         */
        @Keep
        class Settings(
            val isMaintenanced: String? = null,
            val newsVersion: String? = null,
            val newsTitle: String? = null,
            val newsUrl: String? = null,
            val latestAndroidVersion: String? = null,
            val idCardCheckRequiredAges: String? = null,
            val idCardCheckRequiredGenders: String? = null,
            val isIdCardCheckRequiredBlockerViewEnabled: String? = null,
            val isIdCardCheckForced: String? = null,
            val maintenanceFeatures: String? = null,
            val minimumAndroidAppVersionRequired: String? = null,
            val minimumAndroidVersionSupported: String? = null,
            val isPhoneNumberCheckRequiredBlockerViewEnabled: String? = null,
            val isOnBulkLikes: String? = null,
            val isOnGroupCall: String? = null,
            val isOnGroupCallTimelineHeader: String? = null,
            val isOnGroupCallLock: String? = null,
            val isOnCassandra: String? = null,
            val isVideoPostEnabled: String? = null,
            val isYoutubePostEnabled: String? = null,
            val isOpenAdsEnabled: String? = null,
            val contactPersonName: String? = null,
            val fiveAdShowingPercent: String? = null,
            val isServerNamePrefixForWebrtcRoomIdEnabled: String? = null,
            val isOnAgora: String? = null,
            val isIdCardCheckRequiredForPostingInTimeline: String? = null
        )
    }
}
