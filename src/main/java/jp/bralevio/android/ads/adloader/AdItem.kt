package jp.bralevio.android.ads.adloader

/**
 * An ad ready to be bound into a list slot: a built view (AdViewHolder) or an AdMob native ad
 * (NativeAdItem).
 */
interface AdItem {
    companion object {
        /** An item for a slot whose ad is still to be bound. */
        fun create(): AdItem = object : AdItem {}
    }
}
