/*
 * Holds coin and bonus counts plus an amount and currency, all nullable.
 */
package jp.bralevio.android.core.model

import androidx.annotation.Keep

@Keep
data class PurchaseCoin(
    val id: String? = null,
    val coinAmount: Int? = null,
    val amount: Int? = null,
    val currency: String? = null,
    val bonusCoin: Int? = null
)
