/*
 * Turns a ValueEnum into a JSON element by calling serialValue on it, so the enum's own value is
 * sent instead of its name.
 */
package jp.bralevio.android.core.api

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import enums.ValueEnum
import java.lang.reflect.Type

/** Writes a value enum as its numeric value, or JSON null when absent. */
class EnumSerializer : JsonSerializer<ValueEnum> {

    override fun serialize(src: ValueEnum?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        // A null source gives JsonNull rather than an exception.
        return if (src == null) {
            JsonNull.INSTANCE
        } else {
            JsonPrimitive(src.serialValue())
        }
    }
}
