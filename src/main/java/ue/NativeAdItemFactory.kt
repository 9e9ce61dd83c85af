/*
 * Makes one recycler item per NativeAdItem. createBinding inflates the swipe dialog's ad layout to
 * fill the list page, and init wires the background and menu taps once. bind then builds a new ad
 * view around the item's headline each time an item is shown.
 */
package ue

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import jp.bralevio.android.ads.adloader.NativeAdItem
import jp.bralevio.android.core.ads.AdsLoaderState
import jp.bralevio.android.core.databinding.CoreItemAdSwipeDialogBinding
import jp.bralevio.common.view.BindingItem

/**
 * An ad's card among the swipe dialog's cards: a native ad that the dialog's AdsLoaderState loaded, with a
 * menu button ([showAdMenu]); a tap beside the card closes the dialog ([showLp]).
 */
class NativeAdItemFactory(
    @Suppress("UNUSED_PARAMETER") nativeAdLoader: AdsLoaderState,
    private val showLp: () -> Unit,
    private val showAdMenu: () -> Unit,
) : BindingItem<NativeAdItem>() {

    /**
     * Casts the base class's binding to this layout's type, so it works only once createBinding
     * has run.
     */
    private val views get() = binding as CoreItemAdSwipeDialogBinding

    override fun createBinding() = CoreItemAdSwipeDialogBinding.inflate(LayoutInflater.from(context())).apply {
        // RecyclerView.LayoutParams is used because the root is placed in a RecyclerView, and
        // MATCH_PARENT both ways makes the card fill its page.
        root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun matches(item: Any) = item is NativeAdItem

    override fun init() {
        views.layoutBackground.setOnClickListener { showLp() }
        views.buttonMore.setOnClickListener { showAdMenu() }
    }

    override fun bind(item: NativeAdItem) {
        val headline = TextView(context()).apply { text = item.nativeAd.headline }
        // The headline is added and set as headlineView before setNativeAd is called, so the ad
        // view holds it when the ad is attached.
        val adView = UnifiedNativeAdView(context()).apply {
            addView(headline)
            headlineView = headline
            setNativeAd(item.nativeAd)
        }
        // Clearing the container first keeps a reused card from showing the previous ad beside the
        // new one.
        views.layoutAdContainer.removeAllViews()
        views.layoutAdContainer.addView(adView)
    }
}
