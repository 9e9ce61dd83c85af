/*
 * Wraps a single ChatRoom, which stays null when the response omits it.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep
import jp.bralevio.android.core.model.realm.ChatRoom

@Keep
class ChatRoomResponse(
    val chat: ChatRoom? = null
)
