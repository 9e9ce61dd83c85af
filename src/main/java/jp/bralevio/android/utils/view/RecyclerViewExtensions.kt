/*
 * Wraps LoadMoreObservable as a RecyclerView extension; every call creates a new Observable.
 */
package jp.bralevio.android.utils.view

import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable

/**
 * RecyclerView が末尾付近までスクロールされたときに通知する Observable を返す
 */
fun RecyclerView.onLoadMore(): Observable<Unit> {
    return LoadMoreObservable(this)
}
