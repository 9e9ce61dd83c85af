/*
 * Pinned chat entry with a nickname and message; its id is optional and defaults to null.
 */
package jp.bralevio.agora

import androidx.annotation.Keep

@Keep
data class PinnedChat(
    val id: String? = null,
    val nickname: String,
    val message: String
)
