package com.beldaza.flatalk.di

import android.content.Context
import android.content.pm.ApplicationInfo
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.ads.AdsConfig
import jp.bralevio.android.core.user.ApiConfig

/**
 * Flatalk's build settings. The servers' base URLs are settings: the Java system properties
 * flatalk.api.url and flatalk.config.url (a local server for a run or a test), else the hosts
 * below. Keys and ids that this build has none of are empty; the signing keys are settings too.
 */
object AppConfigs {
    private const val DEFAULT_API_URL = "https://api.service.example/"
    private const val DEFAULT_CONFIG_URL = "https://config.service.example/"

    fun appConfig(context: Context): AppConfig {
        val isDebug = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        val appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "1.0.0"
        return AppConfig(
            isDebug = isDebug,
            baseUrl = System.getProperty("flatalk.api.url", DEFAULT_API_URL),
            configBaseUrl = System.getProperty("flatalk.config.url", DEFAULT_CONFIG_URL),
            shouldSendLanguageHeader = true,
            appNameForAppServer = "Flatalk",
            appNameForConfig = "flatalk",
            idCheckAppName = "flatalk",
            idCheckSecretKey = System.getProperty("flatalk.idcheck.secret", ""),
            idCheckFreeDays = 7,
            databaseName = "flatalk.realm",
            serverName = "flatalk",
            agoraAppId = "",
            apiKey = System.getProperty("flatalk.api.key", "flatalk"),
            appVersion = appVersion,
            appVersionKey = System.getProperty("flatalk.app.version.key", "flatalk"),
            sharedKey = System.getProperty("flatalk.shared.key", "flatalk"),
            supportEmail = "support@service.example",
            supportLineId = "",
            faqUrl = "https://www.service.example/faq",
            adsPrivacyPolicyUrl = "https://www.service.example/privacy_ads",
            appSharingUrl = "https://www.service.example/",
            recaptchaSiteKey = "",
            vipPriceJpYen = "",
            iapProductIdVip = "flatalk_vip",
            sharedStoreKey = System.getProperty("flatalk.shared.store.key", "flatalk"),
            twitterConsumerKey = "",
            twitterConsumerSecret = "",
            lineChannelId = System.getProperty("flatalk.line.channel.id", "flatalk"),
            firstPostTextJP = "Nice to meet you!",
            iapGiftPrefix = "flatalk_gift",
            deepLinkSchemeHashtag = "flatalk"
        )
    }

    /**
     * The ad SDKs get no ids here; the ad stand-ins serve no ads.
     */
    fun adsConfig(appConfig: AppConfig): AdsConfig = AdsConfig(
        isDebug = appConfig.isDebug,
        fiveAppId = "",
        fiveInFeedSlotId = "",
        fiveInFeedDarkModeSlotId = "",
        fiveBannerSlotId = "",
        fiveRewardSlotId = "",
        adMobNativeAdUnitId = "",
        adMobBannerAdUnitId = "",
        adMobBannerWomanAdUnitId = "",
        adMobRewardAdUnitId = "",
        adMobRewardWomanAdUnitId = "",
        adMobInterstitialAdUnitId = "",
        adMobInterstitialWomanAdUnitId = "",
        isAmazonAdEnabled = false,
        amazonAdAppId = "",
        amazonAdBannerAdSlotId = "",
        tikTokAppId = "",
        tikTokAppName = ""
    )

    /**
     * Before a region is picked every feature shows except debug and badge (tips on: VIP offers,
     * restore and LINE sign-in, every activity type, the footprint banner); picking a
     * region then applies RegionChangeHandler's rule.
     */
    fun featureFlags(): FeatureFlags = FeatureFlags(
        showRating = true,
        showDebug = false,
        showBadge = false,
        showAds = true,
        showPromotion = true,
        showNotifications = true,
        showFeedback = true,
        showTutorial = true,
        showRecommendations = true,
        showBanner = true,
        showMatchCall = true,
        showTips = true,
        showHelp = true
    )

    fun apiConfig(): ApiConfig = ApiConfig(isV2AllTimeline = true, isV2UserTimeline = true, isV3ActivitiesEnabled = true)
}
