package com.beldaza.flatalk.prefs

import android.content.SharedPreferences
import jp.bralevio.android.core.model.Region

/**
 * Keeps the region the user picked; null until one is picked.
 */
class RegionPreferences(private val preferences: SharedPreferences) {

    /**
     * Stored by the enum's name; a name no Region has reads as null.
     */
    var region: Region?
        get() = preferences.getString(KEY_REGION, null)
            ?.let { name -> Region.values().firstOrNull { it.name == name } }
        set(value) {
            preferences.edit().putString(KEY_REGION, value?.name).apply()
        }

    private companion object {
        const val KEY_REGION = "region"
    }
}
