package jp.bralevio.android.ads.admobadapter

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk

/**
 * Starts the TikTok (Pangle) SDK, whose rewarded videos TikTokAdMobRewardAdapter serves through
 * AdMob mediation.
 */
object TikTokAd {

    fun initialize(context: Context, appId: String, appName: String, isDebug: Boolean) {
        TTAdSdk.init(
            context,
            TTAdConfig.Builder()
                .appId(appId)
                .appName(appName)
                .debug(isDebug)
                .build()
        )
    }
}
