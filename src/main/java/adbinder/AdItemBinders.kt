package adbinder

import adlist.BannerAdSlot
import adslot.AdStateViewTypeMap
import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import jp.bralevio.android.ads.adloader.NativeAdItem
import jp.bralevio.android.ads.adloader.NativeAdLoader
import jp.bralevio.android.core.ads.AdsLoaderState
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.common.view.BindingItem

/** The native ads a list's slots show: the activity's shared loader, and the list's own content-mapped ads (or none). */
class NativeAdLoaders(val nativeAdLoader: NativeAdLoader, val contentAdLoader: AdsLoaderState?)

typealias NativeAdLoaderHolder = NativeAdLoaders

/**
 * A native ad slot of a list (an [AdStateViewTypeMap]): the content-mapped ad loaded for the slot when [contentMapping],
 * else one of the activity's loaded ads; empty until one has loaded.
 */
class NativeAdItemBinder(private val loaders: NativeAdLoaders, private val contentMapping: Boolean) : BindingItem<AdStateViewTypeMap>() {

    override fun createBinding(): ViewBinding = FrameLayout(context()).let { frame -> ViewBinding { frame } }

    override fun matches(item: Any) = item is AdStateViewTypeMap

    override fun bind(item: AdStateViewTypeMap) {
        val ad: NativeAdItem? = if (contentMapping) loaders.contentAdLoader?.adItemStates?.get(item.index)
        else loaders.nativeAdLoader.getAds().let { ads -> ads.getOrNull(item.index % ads.size.coerceAtLeast(1)) }
        val frame = root as ViewGroup
        frame.removeAllViews()
        if (ad == null) return
        val headline = TextView(context()).apply { text = ad.nativeAd.headline }
        frame.addView(UnifiedNativeAdView(context()).apply {
            addView(headline)
            headlineView = headline
            setNativeAd(ad.nativeAd)
        })
    }
}

typealias NativeAdBinder = NativeAdItemBinder

/** A banner ad slot of a list (a [BannerAdSlot]) in the ad layout [layoutRes]: the app's banner, once, while ads are [enabled]. */
class BannerAdItemBinder(
    private val activity: Activity,
    private val lifecycle: Lifecycle,
    private val adsManager: AdsManager,
    private val enabled: Boolean,
    @LayoutRes private val layoutRes: Int,
) : BindingItem<BannerAdSlot>() {

    private var shown = false

    override fun createBinding(): ViewBinding =
        LayoutInflater.from(activity).inflate(layoutRes, FrameLayout(activity), false).let { view -> ViewBinding { view } }

    override fun matches(item: Any) = item is BannerAdSlot

    override fun bind(item: BannerAdSlot) {
        if (!enabled || shown) return
        shown = true
        adsManager.showBanner(lifecycle, root as ViewGroup)
    }
}

typealias AdsBinder = BannerAdItemBinder
