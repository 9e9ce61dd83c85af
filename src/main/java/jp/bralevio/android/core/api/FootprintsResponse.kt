/*
 * Wraps the list of Footprint entries, empty when none are returned.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep
import jp.bralevio.android.core.model.Footprint

@Keep
class FootprintsResponse(
    val footprints: List<Footprint> = emptyList()
)
