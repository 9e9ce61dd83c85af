package jp.bralevio.android.core.utils

import io.realm.RealmObject
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.storage.DataStore

/**
 * The signed-in user as stored on this device.
 */
object CurrentUserHelper {
    /** The stored user of the session's id; null when no one is signed in. */
    fun loggedInUser(dataStore: DataStore<in RealmObject>, corePreferences: CorePreferences): User? =
        corePreferences.currentUserId.takeIf { it != 0L }?.let { dataStore.findUserById(it) }

    /** [loggedInUser] as the older screens call it. */
    fun findCurrentUser(dataStore: DataStore<in RealmObject>, corePreferences: CorePreferences): User? =
        loggedInUser(dataStore, corePreferences)
}
