/*
 * Carries a list of posts, empty when constructed without one.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep
import jp.bralevio.android.core.model.Post

@Keep
class PostsResponse(val posts: List<Post> = emptyList())
