/*
 * Binds a list slot to whichever ad the loader returns. A ready-made ad view is moved into
 * layoutFiveAd. A native ad fills the icon, headline, body and call-to-action views and is handed
 * to viewAdMobNativeAd. initialize wires the asset views once, and both it and onRecycled call
 * hideAds so a reused row starts with no stale ad before bind runs.
 */
package jp.bralevio.android.core.ads.slot

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.ui.drawable.RippleStateDrawable
import jp.bralevio.android.ads.adloader.AdLoader2
import jp.bralevio.android.ads.adloader.AdViewHolder
import jp.bralevio.android.ads.adloader.NativeAdItem
import jp.bralevio.android.core.R
import jp.bralevio.android.utils.view.ItemBinding
import kotlinx.android.synthetic.main.core_item_ad_slot.*

class AdSlotHolder(
    private val adItemLoader: AdLoader2
) : ItemBinding<AdSlot>(R.layout.core_item_ad_slot) {

    // Detaches any previously bound ad view and hides both containers, so that view can be
    // attached to another row later.
    private fun hideAds() {
        layoutFiveAd.removeAllViews()
        imageAppIcon.setImageDrawable(null)
        layoutFiveAd.visibility = View.GONE
        viewAdMobNativeAd.visibility = View.GONE
    }

    private fun bindNativeAd(adItem: NativeAdItem) {
        val ad = adItem.nativeAd
        imageAppIcon.let { view ->
            val drawable = ad.icon?.drawable
            // Collapses the icon view when the ad has no icon drawable.
            view.isVisible = drawable != null
            view.setImageDrawable(drawable)
        }
        textHeadline.let { view ->
            view.text = ad.headline
        }
        textBody.let { view ->
            view.text = ad.body
        }
        buttonCallToAction.let { view ->
            view.text = ad.callToAction
        }
        viewAdMobNativeAd.let { view ->
            view.setNativeAd(ad)
            view.visibility = View.VISIBLE
        }
    }

    private fun bindViewAd(adItem: AdViewHolder) {
        val view = adItem.adView
        (view.parent as? ViewGroup)?.removeAllViews()
        layoutFiveAd.addView(view)
        layoutFiveAd.isVisible = true
    }

    override fun accepts(item: Any): Boolean {
        return item is AdSlot
    }

    override fun initialize() {
        buttonCallToAction.background = RippleStateDrawable(
            context.resources,
            baseColor = R.color.core_primary,
            cornerRadiusDp = 5F
        )

        // Assign asset views.
        viewAdMobNativeAd.iconView = imageAppIcon
        viewAdMobNativeAd.headlineView = textHeadline
        viewAdMobNativeAd.mediaView = viewMedia
        viewAdMobNativeAd.bodyView = textBody
        viewAdMobNativeAd.callToActionView = buttonCallToAction

        hideAds()
    }

    override fun onRecycled() {
        hideAds()
    }

    // The item itself is not read, and each bind asks the loader for an ad. A result of any other
    // type binds nothing and leaves the slot hidden.
    override fun bind(item: AdSlot) {
        // Bind ads
        when (val adItem = adItemLoader.getAdItem()) {
            // Ad provided as a view
            is AdViewHolder -> bindViewAd(adItem)

            // AdMob native ad
            is NativeAdItem -> bindNativeAd(adItem)
        }

        // Runs after every bind, whatever the loader returned.
        adItemLoader.onBound()
    }
}
