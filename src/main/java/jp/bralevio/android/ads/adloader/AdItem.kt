package jp.bralevio.android.ads.adloader

/**
 * An ad ready to be bound into a list slot: a built view (AdViewHolder) or an AdMob native ad
 * (NativeAdItem).
 */
interface AdItem
