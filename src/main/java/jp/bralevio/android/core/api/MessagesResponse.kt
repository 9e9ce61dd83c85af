/*
 * Carries a list of messages, empty when constructed without one.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep
import jp.bralevio.android.core.model.realm.Message

@Keep
class MessagesResponse(
    val messages: List<Message> = emptyList()
)
