/*
 * Presenter contract for a post list: comparing posts by identity or by content, loading, paging,
 * reloading and clearing them, reacting to deletes and refreshes, and recording like, save and
 * ownership state.
 */
package jp.bralevio.android.core.base

import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.model.realm.User

interface PostActions : BasePresenter {
    fun isSamePostAs(post1: Post, post2: Post): Boolean
    fun hasSameContentAs(post1: Post, post2: Post): Boolean
    fun onPostDeleted(post: Post)
    fun onPostsRefreshed()
    fun loadPosts()
    fun loadMorePosts()
    fun reloadPosts()
    fun clearPosts()
    fun setPostLiked(post1: Post, result: Boolean)
    fun setPostSaved(post1: Post, result: Boolean)
    fun isPostOwned(post1: Post): Boolean
    fun getCurrentUser(): User?
}
