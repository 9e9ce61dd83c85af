package app.prefs

import android.content.Context

/**
 * A [ContextProvider] backed by a statically held [Context].
 *
 * Accessing [context] before it has been set throws an [IllegalStateException].
 */ object StaticContextProvider : ContextProvider {
    /**
     * Stays null until assigned, and until then reading context throws.
     */
    var staticContext: Context? = null

    override val context: Context
        get() = staticContext ?: throw IllegalStateException("StaticContextProvider has not been initialized.")
}
