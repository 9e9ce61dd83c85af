/*
 * Loads a post's likers page by page using a cursor, keeps the accumulated users, and re-renders
 * the whole list after each page or follow change. Follow status for each row comes from
 * FollowStatusView, and no status is shown for the current user.
 */
package jp.bralevio.android.core.postliker

import io.reactivex.android.schedulers.AndroidSchedulers
import jp.bralevio.android.core.common.widget.FollowStatusView
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.profile.FollowController
import jp.bralevio.android.core.user.PostRepository
import jp.bralevio.android.core.user.UserRepository

class PostLikersPresenter(

    private val view: LikersView,
    private val userInteractor: UserRepository,
    private val postInteractor: PostRepository,
    private val profile: FollowController,
    private val postId: Long

) : LikersPresenter {

    /**
     * Cursor taken from the last response; null requests from the beginning.
     */
    private var lastId: Long? = null
    private var users: List<User> = listOf()

    override fun onItemClick(user: User) {
        view.appSettings.openProfileById(user.id)
    }

    override fun getUserActionButtonType(user: User): FollowStatusView.FollowStatus? {

        // Dont show action for current user
        if(user == userInteractor.currentUser) {
            return null
        }

        return FollowStatusView.FollowStatus.statusFor(user)
    }

    override fun onActionClick(user: User) {

        // Once the follow controller finishes, the callback re-shows the same users so the rows
        // read their follow status again.
        profile.onFollowClicked(view, user) {
            showItems()
        }
    }

    private fun showItems() {
        view.showLikers(users)
    }

    /**
     * The cursor is lastId, not page. Page 0 resets the cursor and replaces the list; any other
     * page extends it.
     */
    override fun loadPage(page: Int) {
        if(page == 0) lastId = null
        val disposable = postInteractor.getPostLikers(postId, lastId)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { view.stopRefreshing() }
            .subscribe({
                val newUsers = it.users
                // If a response has no lastId, the previous cursor is kept, so the next page sends
                // the same cursor again.
                lastId = it.lastId ?: lastId
                users = if(page == 0) newUsers else users + newUsers
                showItems()
            }, { })

        // The subscription is handed to the view; load errors are ignored, but doFinally still
        // stops the refresh indicator.
        view.addDisposable(disposable)
    }
}
