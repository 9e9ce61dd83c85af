package app.prefs

/**
 * Returns the default [SharedPreferencesFactory].
 */ fun defaultFactory(): SharedPreferencesFactory {
    // Always the same singleton, so every caller shares one factory.
    return DefaultSharedPreferencesFactory
}
