/*
 * Adapts the TTAdSdk rewarded video ad to AdMob mediation. AdMob calls loadRewardedAd, which
 * builds an AdSlot from the server parameter and asks the SDK to load. The load listener then
 * reports failure, or success back to the stored AdMob load callback. On success it also attaches
 * the interaction listener, which forwards show, click, close and reward events to the callback
 * that onSuccess returns. The fields carry this state between calls, so showAd has an effect only
 * after a load has succeeded.
 */
package jp.bralevio.android.ads.admobadapter

import android.app.Activity
import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration
import com.google.android.gms.ads.mediation.VersionInfo
import com.google.android.gms.ads.rewarded.RewardItem
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One instance is both the mediation adapter and the rewarded ad handed to AdMob, because
 * onSuccess receives this instance.
 */
class TikTokAdMobRewardAdapter: Adapter(), MediationRewardedAd {
    private var rewardVideoAd: TTRewardVideoAd? = null
    private var adMobAdLoadCallback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>? = null
    private var rewardedAdCallback: MediationRewardedAdCallback? = null
    /**
     * Set to true only by onRewardVideoAdLoad and to false only by onError; showAd reads it.
     */
    private val adLoaded: AtomicBoolean = AtomicBoolean(false)

    override fun getSDKVersionInfo(): VersionInfo {
        val adManager = TTAdSdk.getAdManager()
        return parseVersionInfo(adManager.getSDKVersion())
    }


    override fun getVersionInfo(): VersionInfo {
        return parseVersionInfo("0.0.1")
    }

    /**
     * For example, "4.1.2" becomes VersionInfo(4, 1, 2). Parts after the third are ignored, while
     * fewer than three parts or a non-numeric part throws.
     */
    private fun parseVersionInfo(versionInfo: String): VersionInfo {
        val versionStrings: List<String> = versionInfo.split(".")
        return VersionInfo(
            versionStrings[0].toInt(),
            versionStrings[1].toInt(),
            versionStrings[2].toInt()
        )
    }

    override fun initialize(
        context: Context,
        initializationCompleteCallback: InitializationCompleteCallback,
        list: List<MediationConfiguration>
    ) {
        // Only the context type is checked; any Activity context reports success without further
        // setup.
        if (context !is Activity) {
            initializationCompleteCallback.onInitializationFailed(
                "TikTokAd SDK requires an Activity context to initialize"
            )
            return
        }

        initializationCompleteCallback.onInitializationSucceeded()
    }

    override fun loadRewardedAd(
        mediationRewardedAdConfiguration: MediationRewardedAdConfiguration,
        mediationAdLoadCallback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
    ) {
        val context = mediationRewardedAdConfiguration.context ?: run {
            mediationAdLoadCallback.onFailure("Context is null")
            return
        }

        // The ad code comes from the server parameter keyed "parameter", and a missing or blank
        // value fails before any SDK call.
        val codeId = mediationRewardedAdConfiguration.serverParameters.getString("parameter")
        if (codeId.isNullOrBlank()) {
            mediationAdLoadCallback.onFailure("CodeId is null or blank")
            return
        }
        // Kept in a field because the SDK reports the load result later, through
        // rewardVideoAdListener.
        adMobAdLoadCallback = mediationAdLoadCallback
        val adNative = TTAdSdk.getAdManager().createAdNative(context)
        val adsSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1080, 1920)
            .setOrientation(1)
            .setRewardName("reward")
            .setRewardAmount(1)
            .build()
        adNative.loadRewardVideoAd(adsSlot, rewardVideoAdListener)
    }

    override fun showAd(context: Context) {
        // If no ad is loaded or the context is not an Activity, nothing is shown and no failure is
        // reported.
        if (adLoaded.get()) {
            (context as? Activity)?.let {
                rewardVideoAd?.showRewardVideoAd(it)
            }
        }
    }


    private val rewardVideoAdListener: TTAdNative.RewardVideoAdListener = object : TTAdNative.RewardVideoAdListener {
        // Clearing all state makes a later showAd do nothing. Only the SDK's message is passed on,
        // and the error code i is dropped.
        override fun onError(i: Int, s: String) {
            adLoaded.set(false)
            rewardVideoAd = null
            rewardedAdCallback = null
            adMobAdLoadCallback?.onFailure(s)
        }

        override fun onRewardVideoAdLoad(adData: TTRewardVideoAd) {
            adLoaded.set(true)
            rewardVideoAd = adData
            rewardVideoAd?.setRewardAdInteractionListener(ttRewardedInteractiveListener)
            // The returned callback receives all later show events. Until it is assigned, the
            // interaction listener's safe calls drop any events.
            rewardedAdCallback = adMobAdLoadCallback?.onSuccess(this@TikTokAdMobRewardAdapter)
        }

        override fun onRewardVideoCached() {
        }
    }

    private val ttRewardedInteractiveListener: TTRewardVideoAd.RewardAdInteractionListener =
        object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                // A single SDK show event is reported to AdMob as both the ad opening and the
                // video starting.
                rewardedAdCallback?.onAdOpened()
                rewardedAdCallback?.onVideoStart()
            }

            override fun onAdVideoBarClick() {
                rewardedAdCallback?.reportAdClicked()
            }

            override fun onAdClose() {
                rewardedAdCallback?.onAdClosed()
            }

            override fun onVideoComplete() {
                rewardedAdCallback?.onVideoComplete()
            }

            override fun onVideoError() {
                rewardedAdCallback?.onAdFailedToShow("")
            }

            override fun onRewardVerify(
                rewardVerify: Boolean,
                rewardAmount: Int,
                rewardName: String
            ) {
                // A reward is passed on only when the SDK verifies it. It carries the SDK's name
                // and amount, not the slot's "reward" and 1.
                if (rewardVerify) {
                    rewardedAdCallback?.onUserEarnedReward(object : RewardItem {
                        override fun getType(): String {
                            return rewardName
                        }

                        override fun getAmount(): Int {
                            return rewardAmount
                        }
                    })
                }
            }

            override fun onSkippedVideo() {
            }

        }

    companion object
}
