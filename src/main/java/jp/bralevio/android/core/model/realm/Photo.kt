/*
 * Realm-stored photo with an order position, a main flag and URLs; an empty photoUrl marks a
 * placeholder.
 */
package jp.bralevio.android.core.model.realm

import androidx.annotation.Keep
import io.realm.RealmObject

/**
 * 写真を表すよ
 */
@Keep
open class Photo(
    var id: Long = 0L,
    var position: Int = 0,
    var main: Boolean = false,
    var photoUrl: String = "",
    var photoThumbnailUrl: String = ""
) : RealmObject() {

    /**
     * Photos are equal only when both id and photoUrl match, so position, main and thumbnail are
     * ignored.
     */
    override fun equals(other: Any?): Boolean {
        return other is Photo && id == other.id && photoUrl == other.photoUrl
    }

    /**
     * Hashes by id alone, truncated to Int, so equal photos always share a hash.
     */
    override fun hashCode(): Int {
        return id.toInt()
    }

    /**
     * 写真URLが空(ダミー)かを取得
     */
    fun isDummy(): Boolean {
        return photoUrl.isEmpty()
    }
}
