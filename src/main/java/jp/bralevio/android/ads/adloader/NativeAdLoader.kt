/*
 * Loads AdMob unified native ads into a timestamped cache and requests more only while fewer than
 * ten fresh ads are cached. The ad handler stores each ad and then calls whichever callback loadAd
 * set most recently. Loads are exposed both through that per-call callback and through an
 * Observable. Failures are only logged, so no callback or emission follows them.
 */
package jp.bralevio.android.ads.adloader

import android.app.Activity
import android.util.Log
import app.logging.Logger
import app.util.date.DateHelper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class NativeAdLoader(activity: Activity, nativeAdUnitId: String) : jp.bralevio.ads.adloader.AdLoader {

    private val adLoader = AdLoader.Builder(activity, nativeAdUnitId)
            .forUnifiedNativeAd { ad ->
                if (Logger.logLevel() >= 2) Log.d(Logger.tag(this), Logger.format("Loaded native ad"))
                storeAd(ad)
                adLoadedCallback()
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {
                    if (Logger.logLevel() >= 1) {
                        Log.e(Logger.tag(this@NativeAdLoader), Logger.format("Failed to load native ad. Error code: $errorCode"))
                    }
                }
            }).build()

    private fun storeAd(ad: UnifiedNativeAd) {
        // Using += on the read-only list makes a new list, so lists already returned by getAds do
        // not change.
        cachedAds += NativeAdItem(ad, DateHelper.currentTimeMillis())
    }

    // Drops ads loaded more than 10 minutes ago
    private fun removeExpiredAds() {
        cachedAds = cachedAds.run {
            val newCachedAds = arrayListOf<NativeAdItem>()
            forEach { ad ->
                if (DateHelper.hasElapsed(ad.loadedTime, TimeUnit.MINUTES.toMillis(10)).not()) {
                    newCachedAds += ad
                }
            }
            newCachedAds
        }
    }

    private var cachedAds = listOf<NativeAdItem>()
    /**
     * Prunes before returning, so callers only see ads that pass the expiry check.
     */
    fun getAds() = run { removeExpiredAds(); cachedAds }

    private var adLoadedCallback: () -> Unit = {} // NoOp
    fun loadAd(onAdLoaded: () -> Unit) {
        // Counts only unexpired ads. With ten or more cached, the call does nothing and the
        // callback is not kept.
        if (getAds().size < 10) {
            if (adLoader.isLoading.not()) {
                adLoadedCallback = onAdLoaded
                adLoader.loadAd(AdRequest.Builder().build())
            } else {
                if (Logger.logLevel() >= 2) Log.d(Logger.tag(this), Logger.format("Load native ad too often"))
            }
        }
    }

    private val loadedSubject = PublishSubject.create<Unit>()

    /**
     * The list form of loadAd: each ad it loads is announced through observeLoaded.
     */
    override fun loadAds() = loadAd { loadedSubject.onNext(Unit) }

    /**
     * hide keeps callers from pushing into the subject. As a PublishSubject, it gives subscribers
     * only the loads announced after they subscribe.
     */
    override fun observeLoaded(): Observable<Unit> = loadedSubject.hide()
}
