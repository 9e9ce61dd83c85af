/*
 * Wraps a Kotlin function as an RxJava Consumer for method-reference subscriptions.
 */
package jp.bralevio.android.core.call

import io.reactivex.functions.Consumer

internal class FunctionConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {

    override fun accept(t: T) {
        function(t)
    }
}
