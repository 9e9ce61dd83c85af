package jp.bralevio.ads.adloader

/**
 * The activity's full-screen (interstitial) ad loader, as the dialog screens name it.
 */
typealias InterstitialAdLoader = jp.bralevio.android.ads.adloader.BannerLoader
