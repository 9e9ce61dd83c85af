package jp.bralevio.ads.adloader

import android.view.View
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView

/** A MAX banner's listener: the banner shows and [onLoaded] runs when it fills; [onFailed] runs when it does not. */
class BannerAdListener(
    private val adView: MaxAdView,
    private val onLoaded: () -> Unit,
    private val onFailed: () -> Unit,
) : MaxAdViewAdListener {
    override fun onAdLoaded(ad: MaxAd) {
        adView.visibility = View.VISIBLE
        onLoaded()
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) = onFailed()
}
