package jp.bralevio.ads.adloader

import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.Disposable

/*
 * The names under which the list screens attach the native ad loader to their list; each one is
 * attachAdLoader.
 */

object AdLoaderAttacher {
    fun attach(recyclerView: RecyclerView, adLoader: AdLoader): Disposable = recyclerView.attachAdLoader(adLoader)
}

fun attachNativeAdLoader(recyclerView: RecyclerView, adLoader: AdLoader): Disposable = recyclerView.attachAdLoader(adLoader)

fun bindNativeAds(recyclerView: RecyclerView, adLoader: AdLoader): Disposable = recyclerView.attachAdLoader(adLoader)

fun RecyclerView.startManagingNativeAdPlayers(adLoader: AdLoader): Disposable = attachAdLoader(adLoader)
