/*
 * Builds the one shared Gson instance. It maps Kotlin field names to snake_case JSON names, sends
 * ApiEnum values through ApiEnumSerializer and leaves RealmObject's own fields out when writing
 * JSON.
 */
package jp.bralevio.android.core.modules

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.realm.RealmObject
import jp.bralevio.android.core.api.adapter.ApiEnumSerializer
import jp.bralevio.android.core.model.ApiEnum
import org.koin.core.module.Module

object GsonModuleConfig {
    fun registerDefinitions(receiver: Module) {
        receiver.single<Gson> {
            GsonBuilder().apply {
                registerTypeAdapter(ApiEnum::class.java, ApiEnumSerializer())
                // For example, a field userName is read and written as user_name.
                setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                // Skip fields declared by RealmObject itself
                addSerializationExclusionStrategy(object : ExclusionStrategy {
                    // Compares the exact declaring class, so fields declared in RealmObject
                    // subclasses are kept. The strategy is added for serialization only, so
                    // parsing is unaffected.
                    override fun shouldSkipField(f: FieldAttributes): Boolean {
                        return f.declaringClass == RealmObject::class.java
                    }

                    override fun shouldSkipClass(clazz: Class<*>): Boolean {
                        return false
                    }
                })
            }.create()
        }
    }
}
