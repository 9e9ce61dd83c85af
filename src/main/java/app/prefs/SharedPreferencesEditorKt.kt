package app.prefs

import android.content.SharedPreferences

/**
 * Persist all changes requested by this [Editor] using the given [useCommit] strategy for invoking
 * the persistence operations.
 *
 * @param useCommit `true` to invoke [commit], `false` to invoke [apply].
 */ fun SharedPreferences.Editor.execute(useCommit: Boolean) {
    // commit writes synchronously and returns success; apply returns at once and writes in the
    // background.
    if (useCommit) commit() else apply()
}
