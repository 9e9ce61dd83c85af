/*
 * Keeps draft text under an id, starting as an empty string.
 */
package jp.bralevio.android.core.data.realm

import jp.bralevio.android.core.data.extension.RealmObject

open class ChatRoomDraft : RealmObject() {
    var id: Long = 0

    var text: String

    init {
        text = ""
    }
}
