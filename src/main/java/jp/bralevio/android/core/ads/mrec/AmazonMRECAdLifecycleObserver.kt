/*
 * Couples an Amazon bid request with a MAX MREC view across lifecycle events. The first resume
 * builds a 300x250 request for the given slot, with auto refresh every 60 seconds. Each bid
 * outcome, success or failure, is attached to the view as a local extra parameter before the view
 * is told to load. Later resumes reuse that request and only resume its refresh, while pause
 * suspends it.
 */
package jp.bralevio.android.core.ads.mrec

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.applovin.mediation.ads.MaxAdView

class AmazonMRECAdLifecycleObserver(private val adView: MaxAdView, private val adSlotId: String) :
    LifecycleEventObserver {
    companion object {
        private const val MREC_AD_WIDTH = 300
        private const val MREC_AD_HEIGHT = 250
        private const val AUTO_REFRESH_DURATION_SECONDS = 60
    }
    private val logObject = this
    /**
     * Null until the first resume builds it. It is kept afterwards, so later resumes take the else
     * branch instead of bidding again.
     */
    private var adLoader: DTBAdRequest? = null
    private fun loadAd() {
        // Any exception from building or loading the request is swallowed by the empty getOrElse,
        // which leaves the view unloaded.
        runCatching {
            if (adLoader == null) {
                adLoader = DTBAdRequest(
                    DTBAdNetworkInfo(DTBAdNetwork.MAX)
                ).also { dtbAdRequest ->
                    dtbAdRequest.setSizes(DTBAdSize(MREC_AD_WIDTH, MREC_AD_HEIGHT, adSlotId))
                    dtbAdRequest.setAutoRefresh(AUTO_REFRESH_DURATION_SECONDS)
                    // The Amazon bid result is handed to the MAX ad view before it loads
                    dtbAdRequest.loadAd(object : DTBAdCallback {
                        // A failed bid still makes the MAX view load, with the AdError attached in
                        // place of a response.
                        override fun onFailure(error: AdError) {
                            adView.setLocalExtraParameter(
                                "amazon_ad_error",
                                error
                            )
                            adView.loadAd()
                        }
                        // On success the DTBAdResponse is attached under its own key, and the view
                        // then loads.
                        override fun onSuccess(adResponse: DTBAdResponse) {
                            adView.setLocalExtraParameter(
                                "amazon_ad_response",
                                adResponse
                            )
                            adView.loadAd()
                        }
                    })
                }
            } else {
                adLoader?.resumeAutoRefresh()
            }
        }.getOrElse { }
    }
    private fun stopAd() {
        adLoader?.stop()
        adLoader = null
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                loadAd()
            }

            Lifecycle.Event.ON_PAUSE -> {
                // Does nothing when no request has been built yet, for example if pause arrives
                // before any resume.
                adLoader?.pauseAutoRefresh()
            }

            Lifecycle.Event.ON_DESTROY -> {
                stopAd()
                adView.destroy()
            }

            else -> Unit
        }
    }
}
