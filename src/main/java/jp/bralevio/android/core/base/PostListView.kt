package jp.bralevio.android.core.base

import android.view.View
import jp.bralevio.android.core.model.Post

/**
 * The items shown may be posts or other row types, hence List<Any>.
 */
interface PostListView : BaseListView {
    fun onPostsEmpty()
    fun showPosts(it: List<Any>)
    fun onPostClick(post: Post)
    fun onPostMenuClick(post: Post, target: View)
}
