/*
 * Wraps a nullable list of MyGift entries, which stays null when absent.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep
import jp.bralevio.android.core.model.MyGift

@Keep
class GiftsResponse(
    val gifts: List<MyGift>? = null
)
