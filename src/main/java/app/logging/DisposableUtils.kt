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
