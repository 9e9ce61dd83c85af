package app.logging

import io.reactivex.disposables.Disposable

/**
 * ベストエフォートの非同期操作において、
 * 結果を回収しないことを明示するための空処理。
 */
fun Disposable.ignoreResult(
    reason: String = "Best-effort completion"
) {
}

/**
 * Keeps app-wide subscriptions that belong to no screen (start-up fetches, notifications), so
 * they are held until they finish; finished ones are dropped when the next one is added.
 */
object DisposableUtils {
    private val disposables = mutableListOf<Disposable>()

    @Synchronized
    fun add(disposable: Disposable) {
        disposables.removeAll { it.isDisposed }
        disposables.add(disposable)
    }

    fun register(disposable: Disposable) = add(disposable)

    fun retain(disposable: Disposable) = add(disposable)

    fun track(disposable: Disposable) = add(disposable)

    fun trackSubscription(disposable: Disposable) = add(disposable)
}
