package nativead

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import jp.bralevio.android.ads.adloader.NativeAdItem
import jp.bralevio.android.ads.adloader.NativeAdLoader
import jp.bralevio.android.core.ads.AdsLoaderState
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.utils.view.getContextColor

/** A list's native ad row while its ad loads (AdsManager.createLoadingAds). */
object LoadingNativeAd

/** A list's two sources of native ads: the activity's loader, and the loader of ads chosen for the content by slot. */
class NativeAdLoaderSet(private val nativeAdLoader: NativeAdLoader, private val contentMappingLoader: AdsLoaderState) {

    /** The ad of slot [slot], the [index]-th ad row: the content-mapped one when [contentMapping], else the activity's. */
    fun adFor(slot: Int, index: Int, contentMapping: Boolean): NativeAdItem? =
        if (contentMapping) contentMappingLoader.adItemStates[slot] else nativeAdLoader.getAds().getOrNull(index)
}

/** Shows a native ad in an ad row of [activity]'s list, on the background colour [backgroundColorRes], while [enabled]. */
class NativeAdViewBinder(
    private val activity: Activity,
    @Suppress("UNUSED_PARAMETER") lifecycle: Lifecycle,
    @Suppress("UNUSED_PARAMETER") adsManager: AdsManager,
    private val enabled: Boolean,
    private val backgroundColorRes: Int,
) {
    fun bind(container: ViewGroup, ad: NativeAdItem?) {
        container.removeAllViews()
        if (!enabled || ad == null) return
        container.setBackgroundColor(activity.getContextColor(backgroundColorRes))
        val headline = TextView(activity).apply { text = ad.nativeAd.headline }
        container.addView(UnifiedNativeAdView(activity).apply {
            addView(headline)
            headlineView = headline
            setNativeAd(ad.nativeAd)
        })
    }
}
