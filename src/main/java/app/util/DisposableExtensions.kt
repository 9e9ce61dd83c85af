package app.util

import app.logging.DisposableUtils
import io.reactivex.disposables.Disposable

/**
 * A view helper's subscription (it holds no view to watch for detaching): it is held until it ends.
 */
fun Disposable.disposeOnDetach() = DisposableUtils.add(this)
