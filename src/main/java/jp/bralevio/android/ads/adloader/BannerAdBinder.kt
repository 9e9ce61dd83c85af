/*
 * Creates a MaxAdView for a container, adds it there, and registers two observers on the given
 * Lifecycle that each receive that view, the Amazon one also getting the slot id.
 */
package jp.bralevio.android.ads.adloader

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.applovin.mediation.ads.MaxAdView
import jp.bralevio.ads.adloader.AmazonBannerAdLifecycleObserver
import jp.bralevio.ads.adloader.MaxBannerAdLifecycleObserver

class BannerAdBinder(private val lifecycle: Lifecycle, private val adMobBannerAdUnitId: String, private val amazonAdBannerAdSlotId: String) {

    fun attachBanner(containerView: ViewGroup) {
        // Each call builds and adds a new view, so repeated calls on one container stack banners.
        val adView = MaxAdView(adMobBannerAdUnitId, containerView.context).also { containerView.addView(it) }
        lifecycle.addObserver(MaxBannerAdLifecycleObserver(adView))
        lifecycle.addObserver(AmazonBannerAdLifecycleObserver(adView, amazonAdBannerAdSlotId))
    }
}
