/*
 * Holds an interest record whose equality depends only on id and isEnable, not on name or order.
 */
package jp.bralevio.android.core.model

import androidx.annotation.Keep

@Keep
data class Interest(
	var id: Long? = null,
	var name: String? = null,
	var order: Long? = null,
	var isEnable: Boolean? = null,
	/** Whether a list of choices (the search conditions) has it picked. */
	var isSelected: Boolean = false
) {
	override fun equals(other: Any?): Boolean {
		if (other is Interest) {
			return this.id == other.id && this.isEnable == other.isEnable
		}
		return false
	}

	/**
	 * A null id hashes to 0, and other ids are truncated to Int.
	 */
	override fun hashCode(): Int {
		return id?.toInt() ?: 0
	}
}
