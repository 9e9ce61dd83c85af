/*
 * Converts objects to and from JSON with Gson. Each call builds its own Gson whose exclusion
 * strategy drops every field whose attribute check matches RealmObject's class and never skips a
 * whole class. The two functions share no state, so they can be called in any order.
 */
package jp.bralevio.android.core.data.extension

import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder

import io.realm.RealmObject

fun <T : Any> T.realmFromJson(json: String): T {
    val gson = GsonBuilder().setExclusionStrategies(
        object : com.google.gson.ExclusionStrategy {
            // RealmObject のフィールドは対象外
            override fun shouldSkipField(f: FieldAttributes): Boolean {
                return f.declaringClass == RealmObject::class.java
            }

            override fun shouldSkipClass(clazz: Class<*>): Boolean {
                return false
            }

        }
    ).create()

    // Gson builds a new instance of the receiver's runtime class, so the receiver only supplies
    // the type and stays unchanged.
    return gson.fromJson(json, this.javaClass)
}

fun Any.toJson(): String {
    val gson = GsonBuilder().setExclusionStrategies(
        object : com.google.gson.ExclusionStrategy {
            // RealmObject のフィールドは対象外
            override fun shouldSkipField(f: FieldAttributes): Boolean {
                return f.declaringClass == RealmObject::class.java
            }

            override fun shouldSkipClass(clazz: Class<*>): Boolean {
                return false
            }

        }
    ).create()

    return gson.toJson(this)
}
