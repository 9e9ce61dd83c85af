package jp.bralevio.android.ads.adloader

import com.google.android.gms.ads.formats.UnifiedNativeAd

/**
 * A loaded AdMob native ad and when it was loaded (epoch milliseconds), so NativeAdLoader can drop
 * it once it is too old.
 */
class NativeAdItem(val nativeAd: UnifiedNativeAd, val loadedTime: Long) : AdItem
