/*
 * A reward's id, name, Long date and two image URLs, one of them for the inactive case; every
 * field defaults to null.
 */
package jp.bralevio.android.core.model

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 1)
data class Reward(
    val id: Long? = null,
    val name: String? = null,
    val imageUrl: String? = null,
    val inactiveImageUrl: String? = null,
    val date: Long? = null,
)
