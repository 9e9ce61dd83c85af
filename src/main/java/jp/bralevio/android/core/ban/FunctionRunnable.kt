/*
 * Adapts a Kotlin lambda to Runnable, running the block each time run is called.
 */
package jp.bralevio.android.core.ban

/**
 * 処理メソッドを渡すことにより、Runnableを実装する
 */
internal class FunctionRunnable(private val block: () -> Unit) : Runnable {
    override fun run() = block()
}
