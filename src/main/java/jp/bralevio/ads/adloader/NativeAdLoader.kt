package jp.bralevio.ads.adloader

/**
 * The activity's native ad loader, as the list screens name it.
 */
typealias NativeAdLoader = jp.bralevio.android.ads.adloader.NativeAdLoader
