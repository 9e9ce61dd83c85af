/*
 * Loads one Five in-feed layout at a time for an Activity and keeps the last loaded one for the
 * caller to take. A load in flight, a start within the last few seconds, or a loaded ad not yet
 * taken each block a new request. A successful load stores the layout and runs the caller's
 * callback, while a failure only logs and clears the in-flight flag.
 */
package jp.bralevio.android.ads.adloader

import android.app.Activity
import android.util.Log
import android.view.View
import app.logging.Logger
import app.util.date.DateHelper
import com.five_corp.ad.FiveAdCustomLayout
import com.five_corp.ad.FiveAdInterface
import com.five_corp.ad.FiveAdListener

class InFeedAdLoader(private val activity: Activity, private val inFeedSlotId: String, private val slotSize: Int) {

    /**
     * Stays true after takeAdView, since taking does not clear the stored view.
     */
    fun hasAdView() = (adView != null)

    private var adView: View? = null
    /**
     * False from a successful load until takeAdView, which keeps a fresh ad from being replaced
     * before it is used.
     */
    private var isRefreshable = true
    fun takeAdView() = adView.also { isRefreshable = true }

    private var isLoading = false
    private var lastLoadTime = 0L
    // Starts a new load only if more than 3 seconds passed since the last one
    fun loadAd(onAdLoaded: () -> Unit) {
        val currentTimeSecond = DateHelper.currentTimeSeconds()
        // Seconds are whole values: with lastLoadTime 100, a call at 103 is skipped and one at 104
        // goes ahead.
        if ((lastLoadTime + 3 < currentTimeSecond) && (isLoading.not()) && isRefreshable) {
            FiveAdCustomLayout(activity, inFeedSlotId, slotSize).also { layout ->
                layout.setListener(object : FiveAdListener {
                    override fun onFiveAdError(ad: FiveAdInterface, errorCode: FiveAdListener.ErrorCode) {
                        if (Logger.logLevel() >= 1) {
                            Log.e(Logger.tag(this@InFeedAdLoader), Logger.format("Can not load infeed ad, error code: $errorCode"))
                        }
                        // lastLoadTime and isRefreshable stay as they were, so another attempt may
                        // start once the time window has passed.
                        isLoading = false
                    }

                    // Each also step runs in order on Unit, and onAdLoaded comes last, after
                    // adView is set, so the callback can take the view.
                    override fun onFiveAdLoad(ad: FiveAdInterface) = Unit
                            .also { if (Logger.logLevel() >= 2) Log.d(Logger.tag(this@InFeedAdLoader), Logger.format("Loaded infeed ad")) }
                            .also { isLoading = false }
                            .also { isRefreshable = false }
                            .also { adView = layout }
                            .also { onAdLoaded() }

                    override fun onFiveAdClick(ad: FiveAdInterface) = Unit
                    override fun onFiveAdClose(ad: FiveAdInterface) = Unit
                    override fun onFiveAdStart(ad: FiveAdInterface) = Unit
                    override fun onFiveAdPause(ad: FiveAdInterface) = Unit
                    override fun onFiveAdResume(ad: FiveAdInterface) = Unit
                    override fun onFiveAdViewThrough(ad: FiveAdInterface) = Unit
                    override fun onFiveAdReplay(ad: FiveAdInterface) = Unit
                    override fun onFiveAdImpressionImage(ad: FiveAdInterface) = Unit
                    override fun onFiveAdStall(ad: FiveAdInterface) = Unit
                    override fun onFiveAdRecover(ad: FiveAdInterface) = Unit
                })
                // The time and flag are set before the async start, so calls made while the load
                // is pending are turned away.
                lastLoadTime = currentTimeSecond
                isLoading = true
                layout.loadAdAsync()
            }
        }
    }
}
