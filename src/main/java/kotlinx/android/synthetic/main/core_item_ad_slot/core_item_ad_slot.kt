/*
 * Extension properties that find an ad row's views by id: a frame, the app icon, headline, body
 * and call-to-action views, and the Google Mobile Ads UnifiedNativeAdView and MediaView. Each
 * getter searches from its receiver on every read and casts the result to the declared type.
 * NativeAdViewBinder in this document does not use them; it builds its own UnifiedNativeAdView in
 * code and attaches only a headline to it.
 */
package kotlinx.android.synthetic.main.core_item_ad_slot

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.beldaza.flatalk.R
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import kotlinx.android.extensions.LayoutContainer

// The views of layout core_item_ad_slot, found by id in an activity, a dialog, a fragment's view, a view or a LayoutContainer.

val Activity.layoutFiveAd: FrameLayout get() = findViewById(R.id.layoutFiveAd)
/**
 * Every row of a list that shows ads repeats these ids, so a search from the activity, dialog or
 * fragment finds only the first row's views in tree order; a row is bound through its own View or
 * LayoutContainer.
 */
val Dialog.layoutFiveAd: FrameLayout get() = findViewById(R.id.layoutFiveAd)
val Fragment.layoutFiveAd: FrameLayout get() = requireView().findViewById(R.id.layoutFiveAd)
val View.layoutFiveAd: FrameLayout get() = findViewById(R.id.layoutFiveAd)
val LayoutContainer.layoutFiveAd: FrameLayout get() = containerView!!.findViewById(R.id.layoutFiveAd)

val Activity.imageAppIcon: ImageView get() = findViewById(R.id.imageAppIcon)
val Dialog.imageAppIcon: ImageView get() = findViewById(R.id.imageAppIcon)
val Fragment.imageAppIcon: ImageView get() = requireView().findViewById(R.id.imageAppIcon)
val View.imageAppIcon: ImageView get() = findViewById(R.id.imageAppIcon)
val LayoutContainer.imageAppIcon: ImageView get() = containerView!!.findViewById(R.id.imageAppIcon)

val Activity.textHeadline: TextView get() = findViewById(R.id.textHeadline)
val Dialog.textHeadline: TextView get() = findViewById(R.id.textHeadline)
val Fragment.textHeadline: TextView get() = requireView().findViewById(R.id.textHeadline)
val View.textHeadline: TextView get() = findViewById(R.id.textHeadline)
val LayoutContainer.textHeadline: TextView get() = containerView!!.findViewById(R.id.textHeadline)

val Activity.textBody: TextView get() = findViewById(R.id.textBody)
val Dialog.textBody: TextView get() = findViewById(R.id.textBody)
val Fragment.textBody: TextView get() = requireView().findViewById(R.id.textBody)
val View.textBody: TextView get() = findViewById(R.id.textBody)
val LayoutContainer.textBody: TextView get() = containerView!!.findViewById(R.id.textBody)

/**
 * Button is the framework class; any subclass, such as a MaterialButton, also passes the cast.
 */
val Activity.buttonCallToAction: Button get() = findViewById(R.id.buttonCallToAction)
val Dialog.buttonCallToAction: Button get() = findViewById(R.id.buttonCallToAction)
val Fragment.buttonCallToAction: Button get() = requireView().findViewById(R.id.buttonCallToAction)
val View.buttonCallToAction: Button get() = findViewById(R.id.buttonCallToAction)
val LayoutContainer.buttonCallToAction: Button get() = containerView!!.findViewById(R.id.buttonCallToAction)

/**
 * For the Mobile Ads library to track an ad's views, the asset views are given to the
 * UnifiedNativeAdView's headlineView, bodyView, callToActionView, iconView and mediaView, and then
 * setNativeAd is called, as NativeAdViewBinder does for its headline.
 */
val Activity.viewAdMobNativeAd: UnifiedNativeAdView get() = findViewById(R.id.viewAdMobNativeAd)
val Dialog.viewAdMobNativeAd: UnifiedNativeAdView get() = findViewById(R.id.viewAdMobNativeAd)
val Fragment.viewAdMobNativeAd: UnifiedNativeAdView get() = requireView().findViewById(R.id.viewAdMobNativeAd)
val View.viewAdMobNativeAd: UnifiedNativeAdView get() = findViewById(R.id.viewAdMobNativeAd)
val LayoutContainer.viewAdMobNativeAd: UnifiedNativeAdView get() = containerView!!.findViewById(R.id.viewAdMobNativeAd)

/**
 * MediaView here is the com.google.android.gms.ads.formats class, the type the UnifiedNativeAdView
 * takes as its mediaView.
 */
val Activity.viewMedia: MediaView get() = findViewById(R.id.viewMedia)
val Dialog.viewMedia: MediaView get() = findViewById(R.id.viewMedia)
val Fragment.viewMedia: MediaView get() = requireView().findViewById(R.id.viewMedia)
val View.viewMedia: MediaView get() = findViewById(R.id.viewMedia)
val LayoutContainer.viewMedia: MediaView get() = containerView!!.findViewById(R.id.viewMedia)
