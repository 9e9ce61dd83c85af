/*
 * Holds the app and slot ids of each ad network, plus the debug and Amazon switches, that
 * AdsManager reads to set up and load ads.
 */
package jp.bralevio.android.core.ads

/**
 * Only isDebug has a default (false); the Woman unit ids serve female users.
 */
data class AdsConfig(
    val isDebug: Boolean = false,
    val fiveAppId: String,
    val fiveInFeedSlotId: String,
    val fiveInFeedDarkModeSlotId: String,
    val fiveBannerSlotId: String,
    val fiveRewardSlotId: String,
    val adMobNativeAdUnitId: String,
    val adMobBannerAdUnitId: String,
    val adMobBannerWomanAdUnitId: String,
    val adMobRewardAdUnitId: String,
    val adMobRewardWomanAdUnitId: String,
    val adMobInterstitialAdUnitId: String,
    val adMobInterstitialWomanAdUnitId: String,
    val isAmazonAdEnabled: Boolean,
    val amazonAdAppId: String,
    val amazonAdBannerAdSlotId: String,
    val tikTokAppId: String,
    val tikTokAppName: String,
)
