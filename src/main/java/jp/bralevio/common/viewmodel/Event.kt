package jp.bralevio.common.viewmodel

/**
 * A value that a view model hands to its view once: the first getContentIfNotHandled returns it,
 * later calls return null, so a state collected again does not repeat a toast or a navigation.
 */
open class Event<out T>(val content: T) {

    var hasBeenHandled = false

    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }

    fun peekContent(): T = content

    /** Runs [block] with the content the first time only. */
    fun observe(block: (T) -> Unit) {
        getContentIfNotHandled()?.let(block)
    }

    fun consume(block: (T) -> Unit) = observe(block)

    fun onTriggered(block: (T) -> Unit) = observe(block)
}
