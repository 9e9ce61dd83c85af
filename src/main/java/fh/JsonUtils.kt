package fh

import com.google.gson.GsonBuilder
import jp.bralevio.android.core.utils.gsonForRealm

/** JSON of the app's models as the view-model generation writes and reads it (the Realm-aware Gson). */
object JsonUtils {
    fun toJson(value: Any): String = gsonForRealm().toJson(value)

    fun gsonBuilder(lowerCaseWithUnderscores: Boolean): GsonBuilder = gsonForRealm(lowerCaseWithUnderscores).newBuilder()
}
