/*
 * Holds an optional snippet with a title and description, both defaulting to null.
 */
package jp.bralevio.features.model

import androidx.annotation.Keep

@Keep
class YoutubeItem(
  val snippet: Snippet? = null,
) {
  @Keep
  class Snippet(
    val title: String? = null,
    val description: String? = null,
  )
}
