/*
 * Loads and shows one AdMob rewarded ad, optionally routing the request through the Five adapter.
 * loadRewardAd returns a Completable that finishes at once if an ad is already loaded. Otherwise,
 * on subscription, it builds a new RewardedAd and stores it only when its load succeeds.
 * showRewardAd then plays the stored ad and runs the callback when the user earns the reward.
 */
package jp.bralevio.android.ads.adloader

import android.app.Activity
import android.os.Bundle
import android.util.Log
import app.logging.Logger
import com.five_corp.admobadapter.FiveAdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

class RewardedAdLoader(private val activity: Activity) {

    private var rewardedAd: RewardedAd? = null

    private fun isAdReady() = rewardedAd?.isLoaded ?: false

    /**
     * Readiness is checked when loadRewardAd is called, not when the Completable is subscribed.
     */
    fun loadRewardAd(adMobRewardAdUnitId: String, fiveRewardSlotId: String) =
        if (isAdReady()) Completable.complete() else Completable.create(RewardAdSubscriber(adMobRewardAdUnitId, fiveRewardSlotId))

    fun showRewardAd(onRewarded: () -> Unit) {
        // With no loaded ad the call returns silently and onRewarded never runs.
        if (isAdReady()) {
            rewardedAd!!.show(activity, object : RewardedAdCallback() {
                override fun onUserEarnedReward(rewardItem: RewardItem) = {
                    if (Logger.logLevel() >= 2) Log.d(Logger.tag(this@RewardedAdLoader), Logger.format("Earned reward ad"))
                    onRewarded()
                }()
            })
        }
    }

    private inner class RewardAdSubscriber(
        private val adMobRewardAdUnitId: String,
        private val fiveRewardSlotId: String
    ) : CompletableOnSubscribe {

        private inner class RewardAdLoadCallback(private val ad: RewardedAd, private val subscriber: CompletableEmitter) : RewardedAdLoadCallback() {

            override fun onRewardedAdFailedToLoad(errorCode: Int) {
                val message = "Can not load reward ad, error code: $errorCode"
                if (Logger.logLevel() >= 1) Log.e(Logger.tag(this@RewardedAdLoader), Logger.format(message))
                // A failed load drops any earlier ad too, so isAdReady turns false until a later
                // load succeeds.
                this@RewardedAdLoader.rewardedAd = null
                subscriber.onError(Throwable(message))
            }

            override fun onRewardedAdLoaded() {
                if (Logger.logLevel() >= 2) Log.d(Logger.tag(this@RewardedAdLoader), Logger.format("Loaded reward ad"))
                // The ad is stored before onComplete, so showRewardAd called from a completion
                // handler finds it ready.
                this@RewardedAdLoader.rewardedAd = ad
                subscriber.onComplete()
            }
        }

        override fun subscribe(subscriber: CompletableEmitter) {
            val ad = RewardedAd(activity, adMobRewardAdUnitId)
            val adRequest = AdRequest.Builder().apply {
                // An empty slot id sends a plain request with no Five extras.
                if (fiveRewardSlotId.isNotEmpty()) {
                    addNetworkExtrasBundle(
                        FiveAdMobAdapter::class.java,
                        Bundle().apply { putString(FiveAdMobAdapter.SlotIdKey, fiveRewardSlotId) }
                    )
                }
            }.build()
            if (Logger.logLevel() >= 2) Log.d(Logger.tag(this@RewardedAdLoader), Logger.format("Loading reward ad"))
            // Each subscription makes its own RewardedAd and request, and whichever load succeeds
            // last is the one left in rewardedAd.
            ad.loadAd(adRequest, RewardAdLoadCallback(ad, subscriber))
        }
    }
}
