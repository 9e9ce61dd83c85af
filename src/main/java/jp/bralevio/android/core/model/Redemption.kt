/*
 * A redeemable item with its price, currency code, display order, image and bundled gifts. Every
 * field is nullable and defaults to null, so partial data still builds an instance.
 */
package jp.bralevio.android.core.model

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 0)
data class Redemption(
    val id: Long? = null,
    val name: String? = null,
    val amount: Double? = null,
    val order: Long? = null,
    val currencyCode: String? = null,
    val redemptionGifts: List<Gift>? = null,
    val imageUrl: String? = null
) {
    /**
     * One gift inside a redemption, holding its own id, a separate giftId, a quantity and an
     * ordering value.
     */
    @Keep
    @StabilityInferred(parameters = 1)
    data class Gift(
        val id: Long? = null,
        val giftId: Long? = null,
        val name: String? = null,
        val quantity: Int? = null,
        val order: Int? = null
    )
}
