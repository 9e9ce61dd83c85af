/*
 * Wraps the list of CoinRate entries, which defaults to an empty list.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep
import jp.bralevio.android.core.model.CoinRate

@Keep
class CoinRateResponse(
    val coinRates : List<CoinRate> = emptyList()
)
