/*
 * Carries the ID of the newly created chat room, zero when it is absent.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep

@Keep
class CreateChatRoomResponse(
    val roomId: Long = 0
)
