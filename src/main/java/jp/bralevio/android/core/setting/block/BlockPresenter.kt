/*
 * Loads the logged-in user's blocked users page by page and lets the view unblock them. The list
 * already shown is kept in blockedUsers, and every change goes through setUsers so the cache and
 * the view stay equal. API calls run on the io scheduler, results return on the main thread, and
 * each subscription is handed to the view.
 */
package jp.bralevio.android.core.setting.block

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.base.BasePresenter
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.user.UserRepository

class BlockPresenter(private val view: BlockListView, private val api: AppApi, private val userInteractor: UserRepository) : BasePresenter {

    /**
     * Holds the pages shown so far. Page 0 replaces it, and later pages extend it.
     */
    private var blockedUsers: List<User> = listOf()

    // ユーザを設定
    private fun setUsers(users: List<User>) {
        blockedUsers = users
        view.showBlockedUsers(users)
    }

    // ブロック解除のアクション実行
    fun unblock(user: User) {
        view.addDisposable(api.unblockUser(user.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Removes the user locally once the server succeeds, without reloading. minus
                    // drops only the first equal entry.
                    val targetProfiles = blockedUsers.minus(user)
                    setUsers(targetProfiles)
                }, {
                    view.showError(it)
                }))
    }

    override fun loadPage(page: Int) {
        // 未ログインならAPIを呼び出さない
        val currentUser = userInteractor.currentUser
        if (currentUser == null) {
            setUsers(listOf())
            view.stopRefreshing()
            return
        }

        view.addDisposable(
                api.getBlockedUsers(page)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally { view.stopRefreshing() }
                        .subscribe({
                            // For example, two users shown and then page 1 returning three gives
                            // five. Page 0 returning three gives three.
                            if (page == 0) {
                                view.scrollToTop()
                                setUsers(it.users)
                            } else {
                                setUsers(blockedUsers.plus(it.users))
                            }
                        }, {
                            view.showError(it)
                        }))
    }
}
