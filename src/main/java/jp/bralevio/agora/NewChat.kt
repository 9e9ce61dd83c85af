/*
 * Chat message parsed with Gson; its creation time comes from the JSON key created_at_seconds.
 */
package jp.bralevio.agora

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NewChat(
    val id: String,
    val text: String,
    @SerializedName("created_at_seconds")
    val createdAtSeconds: Long
)
