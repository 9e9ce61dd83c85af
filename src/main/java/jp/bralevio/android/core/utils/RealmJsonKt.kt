/*
 * Builds Gson instances that serialize objects while leaving out the fields that RealmObject
 * itself declares, and gives a one-call JSON helper using that setup.
 */
package jp.bralevio.android.core.utils

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.realm.RealmObject

/**
 * Builds a new Gson on every call, with the default field names.
 */
fun Any.toJson(): String = gsonForRealm().toJson(this)

fun gsonForRealm(lowerCaseWithUnderscores: Boolean = false): Gson =
        GsonBuilder().apply {
            // With the flag set, a field named opponentUser is written as opponent_user.
            if (lowerCaseWithUnderscores) {
                setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            }
            // Fields declared by RealmObject are skipped, and whole classes are never skipped.
            setExclusionStrategies(object : ExclusionStrategy {
                override fun shouldSkipField(f: FieldAttributes): Boolean = f.declaringClass == RealmObject::class.java
                override fun shouldSkipClass(clazz: Class<*>): Boolean = false
            })
        }.create()
