/*
 * Realm-persisted gift record pairing a numeric id with an image URL.
 */
package jp.bralevio.android.core.model.realm

import io.realm.RealmObject
import io.realm.internal.Keep

@Keep
open class MessageGift(
    var id: Long = 0L,
    var imageUrl: String = ""
) : RealmObject()
