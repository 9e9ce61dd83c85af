package app.common.util.ext

import android.util.Log
import app.logging.DisposableUtils
import app.logging.Logger
import io.reactivex.disposables.Disposable

/**
 * Debug log tagged with the caller; the message is built only when debug logging is on.
 */
inline fun Any.tlogd(message: () -> String) {
    if (Logger.logLevel >= 2) Log.d(Logger.describeObject(this), message())
}

/**
 * Keeps a fire-and-forget subscription in DisposableUtils until it finishes.
 */
fun Disposable.track(): Disposable = also { DisposableUtils.add(it) }
