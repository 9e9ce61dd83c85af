/*
 * Wraps a list of YoutubeItem entries that defaults to an empty list.
 */
package jp.bralevio.features.network.response

import androidx.annotation.Keep
import jp.bralevio.features.model.YoutubeItem

@Keep
class YoutubeResponse(
  val items: List<YoutubeItem> = emptyList(),
)
