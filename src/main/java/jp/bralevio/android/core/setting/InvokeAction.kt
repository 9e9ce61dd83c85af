/*
 * Adapts a Kotlin no-argument lambda into an RxJava Action that runs it.
 */
package jp.bralevio.android.core.setting

import io.reactivex.functions.Action

internal class InvokeAction(private val function: () -> Unit) : Action {

    override fun run() {
        function.invoke()
    }
}
