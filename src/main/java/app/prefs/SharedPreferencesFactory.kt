package app.prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * An interface that represents any type that can create a new [SharedPreferences] file for use.
 */ interface SharedPreferencesFactory {
    /**
     * Open a new [SharedPreferences] file using the given [context], [name] and [mode].
     */ fun open(context: Context, name: String, mode: Int): SharedPreferences
}
