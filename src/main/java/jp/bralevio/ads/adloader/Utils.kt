/*
 * Ties an AdLoader to a RecyclerView, loading ads now and after every scroll stop, and refreshing
 * the whole list once when a loaded event arrives and the adapter has items.
 */
package jp.bralevio.ads.adloader

import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.Disposable

fun RecyclerView.attachAdLoader(adLoader: AdLoader): Disposable {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
            // A newState of 0 is RecyclerView.SCROLL_STATE_IDLE.
            if (newState == 0) adLoader.loadAds()
        }
    })
    adLoader.loadAds()
    // This flag is captured per call, so each attachment refreshes only once.
    var loaded = false
    return adLoader.observeLoaded().subscribe {
        // Refresh the whole list once, the first time it has items
        if (!loaded && (adapter?.itemCount ?: 0) > 0) {
            loaded = true
            adapter?.notifyDataSetChanged()
        }
    }
}
