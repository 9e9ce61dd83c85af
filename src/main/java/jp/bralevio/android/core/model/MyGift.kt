/*
 * Describes a gift with its image, timestamps and amounts; only previewing is mutable, and it
 * defaults to false.
 */
package jp.bralevio.android.core.model

import androidx.annotation.Keep

@Keep
data class MyGift(
    val id: Long? = null,
    val name: String? = null,
    val imageUrl: String? = null,
    val createAt: Long? = null,
    val updatedAt: Long? = null,
    val giftAmount: Int? = null,
    val amount: Int? = null,
    var previewing: Boolean? = false
)
