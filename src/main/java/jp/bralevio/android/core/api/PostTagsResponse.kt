/*
 * Carries a list of post tags, empty when constructed without one.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep
import jp.bralevio.android.core.hashtag.PostTag

@Keep
class PostTagsResponse(val tags: List<PostTag> = emptyList())
