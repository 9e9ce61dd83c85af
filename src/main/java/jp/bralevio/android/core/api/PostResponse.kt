/*
 * Carries a single optional post, null by default.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep
import jp.bralevio.android.core.model.Post

@Keep
class PostResponse(val post: Post? = null)
