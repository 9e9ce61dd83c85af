package jp.bralevio.android.core.base

import android.app.Activity
import jp.bralevio.android.core.idcardcheck.IdCardCheckPresenter
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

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

    /**
     * Opens the ID-card check: its status when one was sent or passed, else its guide.
     */
    fun goIdCardCheck() {
        val activity = requireContext() as? Activity ?: return
        GlobalContext.get().get<IdCardCheckPresenter> { parametersOf(this) }.loadStatusAndOpen(activity)
    }
}
