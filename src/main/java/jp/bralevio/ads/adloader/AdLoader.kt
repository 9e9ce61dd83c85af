package jp.bralevio.ads.adloader

import io.reactivex.Observable

/**
 * Ads for the rows of a list: attachAdLoader asks for more after each scroll and refreshes the
 * list when one has loaded.
 */
interface AdLoader {
    /**
     * Starts loading, unless the loader already holds enough ads or a load is under way.
     */
    fun loadAds()

    /**
     * Emits each time an ad has loaded.
     */
    fun observeLoaded(): Observable<Unit>
}
