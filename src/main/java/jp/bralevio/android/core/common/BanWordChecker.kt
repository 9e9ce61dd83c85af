/*
 * Asks the data store whether a text contains a banned word and, on a hit, emits that text on a
 * private subject before returning true.
 */
package jp.bralevio.android.core.common

import io.reactivex.subjects.PublishSubject
import io.realm.RealmObject
import jp.bralevio.android.core.storage.DataStore

class BanWordChecker(
    private val dataStore: DataStore<RealmObject>
) {
    private val banWordDetectSubject = PublishSubject.create<String>()
    init {
        banWordDetectSubject.hide()
    }

    fun containsBanWord(text: String): Boolean {
        val found = dataStore.containsBanWord(text)
        if (found) {
            banWordDetectSubject.onNext(text)
        }
        return found
    }
}
