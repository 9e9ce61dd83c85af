/*
 * Fetches an Amazon bid for a 320x50 banner in the given slot each time the owner resumes, then
 * passes the result to the MAX banner view as a local extra and asks that view to load. The
 * request is created on resume and stopped on pause, so bids refresh only while the owner is
 * resumed.
 */
package jp.bralevio.ads.adloader

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.applovin.mediation.ads.MaxAdView

class AmazonBannerAdLifecycleObserver(
    private val adView: MaxAdView,
    private val adSlotId: String
) : DefaultLifecycleObserver {

    private val logObject = this

    /**
     * Holds the request started by the latest resume so that pause can stop it; it is null before
     * the first resume and after each pause.
     */
    private var adLoader: DTBAdRequest? = null

    private fun loadAd() {
        adLoader = DTBAdRequest(DTBAdNetworkInfo(DTBAdNetwork.MAX)).also {
            it.setSizes(DTBAdSize(AD_WIDTH, AD_HEIGHT, adSlotId))
            it.setAutoRefresh(AUTO_REFRESH_DURATION_SECONDS)
            // Both outcomes end in adView.loadAd(), so the MAX banner loads whether or not Amazon
            // returns a bid; only the extra's key and value differ.
            it.loadAd(object : DTBAdCallback {
                override fun onFailure(adError: AdError) {
                    logObject.apply {
                        adView.setLocalExtraParameter("amazon_ad_error", adError)
                        adView.loadAd()
                    }
                }

                override fun onSuccess(adResponse: DTBAdResponse) {
                    logObject.apply {
                        adView.setLocalExtraParameter("amazon_ad_response", adResponse)
                        adView.loadAd()
                    }
                }
            })
        }
    }

    private fun stopAd() {
        adLoader?.stop()
        adLoader = null
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        stopAd()
    }

    override fun onResume(owner: LifecycleOwner) {
        loadAd()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    companion object {
        // サイズの単位はdp
        private const val AD_WIDTH = 320
        private const val AD_HEIGHT = 50

        /**
         * Passed to setAutoRefresh, so the Amazon request repeats about every 60 seconds until it
         * is stopped on pause.
         */
        private const val AUTO_REFRESH_DURATION_SECONDS = 60
    }
}
