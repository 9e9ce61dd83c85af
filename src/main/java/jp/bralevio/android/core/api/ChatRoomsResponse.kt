/*
 * Wraps a list of ChatRoom objects, empty by default when none arrive.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep
import jp.bralevio.android.core.model.realm.ChatRoom

@Keep
class ChatRoomsResponse(
    val chatRooms: List<ChatRoom> = emptyList()
)
