package jp.bralevio.android.core.datastore

import jp.bralevio.android.core.storage.DataStore

/** The older screens' name for the local store, [DataStore] (the Koin single of CoreModules). */
typealias RealmStore<T> = DataStore<T>
