/*
 * Stores a banned word with its id. Equality and hash use only the id, so entries with different
 * text but the same id are equal.
 */
package jp.bralevio.android.core.model.realm

import io.realm.RealmObject

open class BanWord : RealmObject() {
    var id: Long = 0

    var word: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BanWord

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // Converting to Int keeps the low 32 bits, so id 4294967297 hashes to 1, the same as id 1.
        return id.toInt()
    }

    override fun toString(): String {
        return "BanWord(id=${id}, word=${word})"
    }
}
