/*
 * Serializes any ApiEnum for Gson as a JSON primitive of its apiId, so the server receives that id
 * rather than the enum name; a null value becomes JSON null.
 */
package jp.bralevio.android.core.api.adapter

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import jp.bralevio.android.core.model.ApiEnum

class ApiEnumSerializer : JsonSerializer<ApiEnum> {

    override fun serialize(src: ApiEnum?, typeOfSrc: Type?, context: JsonSerializationContext?):
            JsonElement {
        return src?.let { JsonPrimitive(it.apiId) } ?: JsonNull.INSTANCE
    }

}
