/*
 * A URL with an optional title, description and image URL. As a plain class, it compares by
 * identity, not by field values.
 */
package jp.bralevio.android.core.model

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 1)
class SharedUrl(
    val url: String = "",
    val title: String? = null,
    val description: String? = null,
    val imageUrl: String? = null,
)
