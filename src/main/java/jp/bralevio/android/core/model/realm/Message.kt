/*
 * Stores one chat message: its room, sender, sequence number, text or attachment, creation time,
 * type, optional call details, and read, sent and error flags that all start false.
 */
package jp.bralevio.android.core.model.realm

import io.realm.RealmObject

open class Message : RealmObject() {
    companion object {
        /**
         * The possible messageType strings. Because messageType is nullable, a null type matches
         * none of them.
         */
        const val MESSAGE_TYPE_TEXT = "text"
        const val MESSAGE_TYPE_IMAGE = "image"
        const val MESSAGE_TYPE_SCREENSHOT = "screenshot_warning"
        const val MESSAGE_TYPE_CALL = "call"
    }

    var id: Long = 0

    var roomId: Long = 0

    var userId: Long = 0

    var sequenceNumber: Int = 0

    var text: String? = null

    var attachment: String? = null

    var attachmentReadCount: Int = 0

    var attachmentAndroid: String? = null

    var createdAt: Long = 0

    /**
     * スクリーンショット, 通常メッセージ, etc.
     * MESSAGE_TYPE_TEXT: 通常メッセージ
     * MESSAGE_TYPE_IMAGE: 画像メッセージ
     */
    var messageType: String? = null

    var conferenceCall: ConferenceCall? = null

    /** The gift that a gift message carries. */
    var gift: MessageGift? = null

    var isRead: Boolean = false

    var isSent: Boolean = false

    var isError: Boolean = false

    /** The kind that [messageType] names; null for a kind this app does not know. */
    val type: Type? get() = Type.values().firstOrNull { it.value == messageType }

    enum class Type(val value: String) {
        TEXT(MESSAGE_TYPE_TEXT), IMAGE(MESSAGE_TYPE_IMAGE), SCREENSHOT(MESSAGE_TYPE_SCREENSHOT), CALL(MESSAGE_TYPE_CALL), GIFT("gift")
    }
}
