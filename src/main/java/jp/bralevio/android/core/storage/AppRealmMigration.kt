/*
 * Upgrades the stored Realm schema one version at a time. The loop runs one when branch for each
 * version from oldVersion up to newVersion minus one, in order. For example, 3 to 9 runs branches
 * 3 through 8. Each branch adds User fields, creates and extends the conference class, or renames
 * it. A later branch can rely on the classes and fields that earlier ones made, so the branches
 * must stay in ascending order. A version with no branch does nothing.
 */
package jp.bralevio.android.core.storage

import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmMigration

class AppRealmMigration :
    RealmMigration {
    override fun migrate(
        realm: DynamicRealm,
        oldVersion: Long,
        newVersion: Long
    ) {
        // DynamicRealm exposes an editable schema
        val schema = realm.schema

        // Each step upgrades the schema from `version` to `version + 1`
        for (version in oldVersion until newVersion) {
            // A new schema change needs a new branch numbered with the current newVersion, and
            // newVersion must then be raised by one.
            when (version) {
                0L -> {
                    // checkNotNull throws IllegalStateException when User is missing, which stops
                    // the migration. Every later step uses ?. and quietly skips a missing class.
                    checkNotNull(schema.get("User"))
                        .run {
                            // Realm rejects adding a field that already exists, so banned is added
                            // only when absent. phoneOn has no such check and must not exist yet.
                            if (hasField("banned").not()) {
                                // javaPrimitiveType gives the primitive boolean, so Realm stores a
                                // required field that cannot be null. Fields made with
                                // String::class.java can be null.
                                addField("banned", Boolean::class.javaPrimitiveType)
                            }
                            addField("phoneOn", Boolean::class.javaPrimitiveType)
                        }
                    // id is the primary key, so every conference row needs a unique id.
                    schema.create("ConferenceInfo")
                        ?.addField("id", Long::class.javaPrimitiveType, FieldAttribute.PRIMARY_KEY)
                        ?.addField("active", Boolean::class.javaPrimitiveType)
                        ?.addField("conferenceCallUsersCount", Int::class.javaPrimitiveType)
                        ?.addField("callType", String::class.java)

                    // The conferenceCall link is added only when both Message and ConferenceInfo
                    // exist.
                    schema.get("Message")?.let { message ->
                        schema.get("ConferenceInfo")?.let { message.addRealmObjectField("conferenceCall", it) }
                    }
                }

                1L -> {
                    // This step looks the class up by its old name, which works only because the
                    // rename comes later, in step 8.
                    schema.get("ConferenceInfo")?.addField("server", String::class.java)
                }

                2L -> {
                    schema.get("User")?.run {
                        addField("uuid", String::class.java)
                        addField("birthDate", String::class.java)
                    }
                }

                3L -> {
                    schema.get("User")?.addField("idVerified", Boolean::class.javaPrimitiveType)
                }

                4L -> {
                    schema.get("User")?.addField("recentlyKenta", Boolean::class.javaPrimitiveType)
                }

                5L -> {
                    // Nine User fields are added at once: three counts stored as Int and six flags
                    // stored as Boolean.
                    schema.get("User")?.run {
                        addField("postsCount", Int::class.javaPrimitiveType)
                        addField("followersCount", Int::class.javaPrimitiveType)
                        addField("followingsCount", Int::class.javaPrimitiveType)
                        addField("following", Boolean::class.javaPrimitiveType)
                        addField("followedBy", Boolean::class.javaPrimitiveType)
                        addField("followPending", Boolean::class.javaPrimitiveType)
                        addField("isPrivate", Boolean::class.javaPrimitiveType)
                        addField("mutualChat", Boolean::class.javaPrimitiveType)
                        addField("vip", Boolean::class.javaPrimitiveType)
                    }
                }

                6L -> {
                    schema.get("User")?.addField("vipUntil", Long::class.javaPrimitiveType)
                }

                7L -> {
                    schema.get("User")?.addField("lineConnected", Boolean::class.javaPrimitiveType)
                }

                8L -> {
                    schema.get("ConferenceInfo")
                        ?.run {
                            addField("agoraToken", String::class.java)
                            addField("agoraChannel", String::class.java)
                        }
                    // The rename runs after the two fields are added, because they were added
                    // under the old name. Any later step must use ConferenceCall.
                    schema.rename("ConferenceInfo", "ConferenceCall")
                    schema.get("User")
                        ?.run {
                            addField("mobileNumber", String::class.java)
                        }
                }
            }
        }
    }
}
