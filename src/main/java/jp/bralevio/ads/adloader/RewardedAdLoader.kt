package jp.bralevio.ads.adloader

/**
 * The activity's rewarded video loader, as the dialog screens name it.
 */
typealias RewardedAdLoader = jp.bralevio.android.ads.adloader.RewardedAdLoader
