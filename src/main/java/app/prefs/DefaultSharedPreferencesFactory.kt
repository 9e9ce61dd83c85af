package app.prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The default [SharedPreferences] factory, implemented simply with [Context.getSharedPreferences].
 */  internal object DefaultSharedPreferencesFactory : SharedPreferencesFactory {
    /**
     * The mode is passed through unchanged to Context.getSharedPreferences.
     */
    override fun open(context: Context, name: String, mode: Int): SharedPreferences {
        return context.getSharedPreferences(name, mode)
    }
}
