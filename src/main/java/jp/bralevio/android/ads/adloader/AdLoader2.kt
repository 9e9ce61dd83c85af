package jp.bralevio.android.ads.adloader

import kotlin.random.Random

/**
 * Hands out the ads of list slots from two sources: the Five in-feed view, chosen for
 * fiveAdsShowingPercent percent of the slots while one is loaded, and the cached AdMob native ads,
 * taken in turn. onFirstAdLoaded runs once, when the first ad of either source arrives, so the list
 * can rebind the slots that were bound empty.
 */
class AdLoader2(
    private val nativeAdLoader: NativeAdLoader,
    private val inFeedAdLoader: InFeedAdLoader,
    private val fiveAdsShowingPercent: () -> Int,
    private val onFirstAdLoaded: () -> Unit
) {

    private var nextNativeAd = 0
    private var hasLoadedAd = false

    /**
     * Null while neither source has an ad.
     */
    fun getAdItem(): AdItem? {
        if (inFeedAdLoader.hasAdView() && Random.nextInt(100) < fiveAdsShowingPercent()) {
            inFeedAdLoader.takeAdView()?.let { return AdViewHolder(it) }
        }
        val ads = nativeAdLoader.getAds()
        if (ads.isEmpty()) return null
        return ads[nextNativeAd++ % ads.size]
    }

    /**
     * Called after each slot is bound: both sources load their next ad (each refuses when it has
     * enough or loaded too recently).
     */
    fun onBound() {
        nativeAdLoader.loadAd(::onAdLoaded)
        inFeedAdLoader.loadAd(::onAdLoaded)
    }

    private fun onAdLoaded() {
        if (hasLoadedAd) return
        hasLoadedAd = true
        onFirstAdLoaded()
    }
}
