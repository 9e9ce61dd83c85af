package app.prefs

import android.content.Context

/**
 * A generalized interface that provides access to a non-null [Context].
 *
 */ interface ContextProvider {
    /**
     * Returns the associated [Context] regardless of how it may be provided.
     */ val context: Context
}
