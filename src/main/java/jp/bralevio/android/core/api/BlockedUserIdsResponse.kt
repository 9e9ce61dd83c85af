/*
 * Holds the IDs of blocked users, as an empty list when none are given.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep

@Keep
class BlockedUserIdsResponse(
    val blockIds: List<Long> = emptyList()
)
