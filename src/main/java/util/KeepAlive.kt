package util

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

private val alive = CompositeDisposable()

/** Keeps a subscription running for the whole process: it ends only by completing or failing. */
fun Disposable.keepAlive() {
    alive.add(this)
}
