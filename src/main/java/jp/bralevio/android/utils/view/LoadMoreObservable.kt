/*
 * An Observable that emits Unit while a RecyclerView is scrolled near its last items. Each
 * subscription creates its own scroll listener, hands it to the observer as the Disposable and
 * registers it; disposing it removes the listener on the main thread. Emissions are posted to the
 * view's queue and dropped if the subscription has been disposed by the time they run. The stream
 * never completes or errors on its own.
 */
package jp.bralevio.android.utils.view

import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable
import io.reactivex.disposables.Disposable

/**
 * RecyclerView が末尾付近までスクロールされたときに通知する Observable
 */
internal class LoadMoreObservable(private val recyclerView: RecyclerView) : Observable<Unit>() {
    override fun subscribeActual(observer: Observer<in Unit>) {
        // Kotlin assert checks only when runtime assertions are enabled, so off the main thread
        // this may pass silently.
        assert(Looper.myLooper() == Looper.getMainLooper()) { "must subscribe in MainThread" }
        LoadMoreScrollListener(recyclerView, observer).apply {
            // The observer receives the Disposable before the listener can deliver any event.
            observer.onSubscribe(this)
            recyclerView.addOnScrollListener(this)
        }
    }

    private class LoadMoreScrollListener(private val recyclerView: RecyclerView, private val observer: Observer<in Unit>) : RecyclerView.OnScrollListener(), Disposable {
        /**
         * MainThreadDisposable makes onDispose run once and on the main thread.
         */
        private val scrollDisposable = object : MainThreadDisposable() {
            override fun onDispose() {
                recyclerView.removeOnScrollListener(this@LoadMoreScrollListener)
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val childCount = recyclerView.childCount
            recyclerView.layoutManager?.let {
                val totalCount = it.itemCount
                val lastVisibleItemPosition = when (it) {
                    is LinearLayoutManager -> it.findLastVisibleItemPosition()
                    is StaggeredGridLayoutManager -> it.findLastVisibleItemPositions(null).max()
                    else -> 0
                }
                // This fires once the last visible position is within childCount of the end: 50
                // items and 10 children fire from position 40 on. It fires again on every scroll
                // callback while in range, so observers receive repeated events.
                if (lastVisibleItemPosition >= totalCount - childCount) {
                    // Posting moves onNext out of the scroll callback; the isDisposed check drops
                    // events for subscriptions disposed in between.
                    recyclerView.post {
                        if (!isDisposed()) {
                            observer.onNext(Unit)
                        }
                    }
                }
            }
        }

        override fun isDisposed() = scrollDisposable.isDisposed

        override fun dispose() {
            scrollDisposable.dispose()
        }
    }
}
