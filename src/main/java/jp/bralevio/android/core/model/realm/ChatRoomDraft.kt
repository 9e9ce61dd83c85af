/*
 * Keeps draft text under an id, starting as an empty string.
 */
package jp.bralevio.android.core.model.realm

import io.realm.RealmObject

open class ChatRoomDraft : RealmObject() {
    var id: Long = 0

    var text: String

    init {
        text = ""
    }
}
