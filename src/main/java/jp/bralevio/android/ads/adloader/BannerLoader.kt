package jp.bralevio.android.ads.adloader

import android.app.Activity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import io.reactivex.Completable

/**
 * Loads and shows the full-screen (interstitial) AdMob ads of one activity.
 */
class BannerLoader(private val activity: Activity) {

    private var interstitialAd: InterstitialAd? = null

    /**
     * Completes once an ad of adUnitId has loaded, ready for show(); fails when none fills.
     */
    fun loadAd(adUnitId: String): Completable = Completable.create { emitter ->
        val ad = InterstitialAd(activity)
        ad.setAdUnitId(adUnitId)
        ad.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                interstitialAd = ad
                emitter.onComplete()
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                emitter.tryOnError(IllegalStateException("Failed to load interstitial ad. Error code: $errorCode"))
            }
        })
        ad.loadAd(AdRequest.Builder().build())
    }

    /**
     * Shows the loaded ad once; without one it does nothing.
     */
    fun show() {
        interstitialAd?.takeIf { it.isLoaded }?.show()
        interstitialAd = null
    }
}
