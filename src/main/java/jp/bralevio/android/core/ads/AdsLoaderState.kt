package jp.bralevio.android.core.ads

import android.content.Context
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import jp.bralevio.android.ads.adloader.NativeAdItem
import app.util.date.DateHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The native ads of a list's ad slots, each chosen for the content around its slot (the page of
 * its content URL): [load] asks AdMob once per slot while [isEnabled] answers true, [adsObservable]
 * emits each time an ad has loaded, and [adItems] gives the loaded ads in slot order.
 */
class AdsLoaderState(
    private val context: Context,
    private val isEnabled: () -> Boolean,
) : KoinComponent {

    internal val requested = mutableSetOf<Int>()

    /** The native ads that have loaded, to be destroyed when they are forgotten. */
    internal val nativeAds = mutableListOf<UnifiedNativeAd>()

    /** The loaded ads by slot. */
    val adItemStates = sortedMapOf<Int, NativeAdItem>()

    private val loaded = PublishSubject.create<Unit>()
    val adsObservable: Observable<Unit> = loaded.hide()

    fun adItems(): List<Any> = adItemStates.values.toList()

    /** The slots whose ad did not come may be asked again. */
    fun loadIfNeeded() {
        requested.retainAll(adItemStates.keys)
    }

    fun loadSlot(slot: Int, contentUrl: String) {
        if (!isEnabled() || !requested.add(slot)) return
        AdLoader.Builder(context, get<AdsConfig>().adMobNativeAdUnitId)
            .forUnifiedNativeAd { ad ->
                nativeAds.add(ad)
                adItemStates[slot] = NativeAdItem(ad, DateHelper.currentTimeMillis())
                loaded.onNext(Unit)
            }
            .build()
            .loadAd(AdRequest.Builder().setContentUrl(contentUrl).build())
    }
}

/** Loads an ad for each of [slots]' positions, for the page that [contentUrl] gives for it. */
fun AdsLoaderState.load(slots: () -> List<Int>, contentUrl: (Int) -> String) =
    slots().forEach { loadSlot(it, contentUrl(it)) }

/** The chat list's names for [attachContentMappingAds] and [loadContentMappingAds]. */
fun bindContentMappingNativeAds(
    recyclerView: androidx.recyclerview.widget.RecyclerView,
    loader: AdsLoaderState,
    slots: () -> List<Int>,
    contentUrl: (Int) -> String,
): io.reactivex.disposables.Disposable = attachContentMappingAds(recyclerView, loader, slots, contentUrl)

fun loadContentMappingNativeAds(loader: AdsLoaderState, slots: () -> List<Int>, contentUrl: (Int) -> String) =
    loadContentMappingAds(loader, slots, contentUrl)

/** Forgets the loaded ads, so that the slots load again (a list's refresh). */
fun AdsLoaderState.clear() {
    requested.clear()
    adItemStates.clear()
    nativeAds.forEach { it.destroy() }
    nativeAds.clear()
}

/** Loads the ads of [slots] for the list as it is now. */
fun loadContentMappingAds(loader: AdsLoaderState, slots: () -> List<Int>, contentUrl: (Int) -> String) = loader.load(slots, contentUrl)

/** Loads [recyclerView]'s slot ads each time its scrolling stops, and redraws the list when one has loaded. */
fun attachContentMappingAds(
    recyclerView: androidx.recyclerview.widget.RecyclerView,
    loader: AdsLoaderState,
    slots: () -> List<Int>,
    contentUrl: (Int) -> String,
): io.reactivex.disposables.Disposable {
    val listener = object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(rv: androidx.recyclerview.widget.RecyclerView, newState: Int) {
            if (newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE) loader.load(slots, contentUrl)
        }
    }
    recyclerView.addOnScrollListener(listener)
    val loaded = loader.adsObservable.subscribe { recyclerView.adapter?.notifyDataSetChanged() }
    return io.reactivex.disposables.Disposables.fromAction {
        recyclerView.removeOnScrollListener(listener)
        loaded.dispose()
    }
}
