package jp.bralevio.android.core.profile

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.ads.InterstitialTrigger
import jp.bralevio.android.core.analytic.AnalyticsDispatcher
import jp.bralevio.android.core.api.error.AppError
import jp.bralevio.android.core.api.response.GetPostsResponse
import jp.bralevio.android.core.chat.ChatStarter
import jp.bralevio.android.core.common.BottomMenuItem
import jp.bralevio.android.core.common.PostActionPresenter
import jp.bralevio.android.core.common.RequestCode
import jp.bralevio.android.core.common.UserBlockController
import jp.bralevio.android.core.common.widget.FollowStatusView.FollowStatus
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.post.PostSubmitter
import jp.bralevio.android.core.user.PostRepository
import jp.bralevio.android.core.user.UserRepository

/**
 * The presenter of a profile: the user as the header row, then the user's posts, paged by the
 * oldest post shown. With [ownProfile] the id is the signed-in user's, read again on each load.
 */
class ProfileState(
    private val view: DismissableView,
    private val userRepository: UserRepository,
    private val postRepository: PostRepository,
    private val chatStarter: ChatStarter,
    private val blockController: UserBlockController,
    private val followController: FollowController,
    private val analytics: AnalyticsDispatcher,
    private val adsManager: AdsManager,
    private val corePreferences: CorePreferences,
    postSubmitter: PostSubmitter,
    private val ownProfile: Boolean,
    private var userId: Long?,
    private val postActions: PostActionPresenter,
    featureFlags: FeatureFlags,
) : ProfileView {

    private var user: User? = null
    private var lastPostId: Long? = null
    private var loading = false

    init {
        postActions.headerProvider = { listOf(ProfileItem(user)) }
    }

    override fun load() {
        if (!ownProfile) adsManager.countInterstitialTrigger(view, InterstitialTrigger.PROFILE_VISIT)
        loadPage(0)
    }

    /**
     * Page 0 loads the user and the newest posts; a later page appends the posts older than the
     * last one shown.
     */
    override fun loadPage(page: Int) {
        if (ownProfile) userId = corePreferences.currentUserId.takeIf { it != 0L }
        val id = userId
        if (id == null) {
            user = null
            lastPostId = null
            postActions.posts = emptyList()
            hideLoading()
            postActions.refreshTimeline()
            return
        }
        if (page > 0 && (loading || lastPostId == null)) return
        val refresh = page == 0
        showLoading()
        val posts = if (refresh) {
            userRepository.fetchUserProfile(id)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { user = it.user }
                .flatMap {
                    // A private account that the viewer does not follow shows its header without posts.
                    postRepository.getUserTimeline(id, null).onErrorResumeNext { e: Throwable ->
                        if (AppError.errorResponse(e)?.errorCode == AppError.Type.PrivateUser.value) Single.just(GetPostsResponse()) else Single.error(e)
                    }
                }
        } else {
            postRepository.getUserTimeline(id, lastPostId)
        }
        posts.map { it.posts }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { hideLoading() }
            .subscribe({ onPostsLoaded(refresh, it) }, { view.showError(it) })
            .let { view.addDisposable(it) }
    }

    private fun onPostsLoaded(refresh: Boolean, posts: List<Post>) {
        // An empty page ends the paging; the cursor stays null until a page brings posts.
        lastPostId = posts.lastOrNull()?.id
        postActions.posts = if (refresh) posts else postActions.posts + posts
        if (refresh && posts.isEmpty() && ownProfile) view.onPostsEmpty()
        postActions.refreshTimeline()
    }

    //region profile view
    override fun showLoading() {
        loading = true
    }

    override fun hideLoading() {
        loading = false
        view.stopRefreshing()
        view.hideProgress()
    }

    override fun showFollowButton() = refreshUser()

    override fun hideFollowButton() = refreshUser()

    override fun showFollowPending() {
        user?.followPending = true
        refreshUser()
    }

    override val isFollowing: Boolean
        get() = user?.following == true

    /** Whether the header shows the online mark: only on others' profiles, for a VIP viewer. */
    override val isPrivate: Boolean
        get() = !ownProfile && userRepository.currentUser?.vip == true

    override val followAction: FollowStatus
        get() = when {
            ownProfile -> FollowStatus.EditProfileStatus
            else -> user?.let { FollowStatus.statusFor(it) } ?: FollowStatus.NoneStatus
        }

    override fun showError() {
        view.showMessage(view.getString(StringResources.common_error))
    }

    override fun refreshUser() = postActions.refreshTimeline()
    //endregion

    //region header actions
    override fun onProfileActionClick() {
        val user = user
        if (ownProfile) {
            view.appSettings.openProfileSettings()
        } else {
            followController.onFollowClicked(view, user ?: return) { refreshUser() }
        }
    }

    override fun onProfileChatButtonClick() {
        analytics.trackScreen("profile_chat_click")
        chatStarter.startChat(user ?: return)
    }

    override fun onProfileIconClick() {
        val icon = user?.profileIcon
        // Without a picture there is nothing to open.
        if (icon.isNullOrBlank()) return
        analytics.trackScreen("profile_photo_open")
        view.appSettings.openImageViewer(icon, !ownProfile)
    }

    override fun onProfileBadgeClick() {
        // On one's own profile the badge leads to the ID card check, which the view shows.
        if (ownProfile) view.onPostsEmpty()
    }

    override fun onProfileFollowingsClick() = view.appSettings.openFollowUsers(true, user)

    override fun onProfileFollowersClick() = view.appSettings.openFollowUsers(false, user)

    override fun onProfileMenuClick() {
        if (ownProfile) {
            view.appSettings.openSettings()
            return
        }
        analytics.trackScreen("profile_menu_click")
        val user = user ?: return
        view.errorHandler.showActionSheet(
            mapOf(
                BottomMenuItem.PROFILE_BLOCK to { blockController.showBlockDialog(user, false) { view.dismiss() } },
                BottomMenuItem.PROFILE_REPORT to { view.appSettings.openReportUser(user, RequestCode.IN_APP_REPORT) },
            )
        )
    }

    /** After a report the reported user is offered for blocking. */
    override fun onReportSubmitted() {
        val user = user ?: return
        blockController.showBlockDialog(user, true) { view.dismiss() }
    }

    override fun onProfileUpdated() {
        if (ownProfile) loadPage(0)
    }

    override fun onEventChanged() = postActions.refreshTimeline()
    //endregion

    //region post actions
    override fun isSamePostAs(post1: Post, post2: Post) = post1.id == post2.id

    override fun hasSameContentAs(post1: Post, post2: Post) =
        post1.liked == post2.liked && post1.likesCount == post2.likesCount &&
            post1.inReplyToPostCount == post2.inReplyToPostCount

    /** Called from the likers count of a post. */
    override fun onPostDeleted(post: Post) {
        view.appSettings.openPostLikers(post.id)
    }

    override fun onPostsRefreshed() = postActions.refreshTimeline()

    override fun loadPosts() = loadPage(0)

    override fun loadMorePosts() = loadPage(1)

    override fun reloadPosts() = loadPage(0)

    override fun clearPosts() {
        postActions.posts = emptyList()
        lastPostId = null
        postActions.refreshTimeline()
    }

    /** Called from a post's avatar (and a reply's user in the reply popup): opens the author's profile. */
    override fun setPostLiked(post1: Post, result: Boolean) {
        post1.user?.let { view.appSettings.openProfileById(it.id) }
    }

    override fun setPostSaved(post1: Post, result: Boolean) {
        if (result) replacePost(post1)
    }

    private fun replacePost(post: Post) {
        postActions.posts = postActions.posts.map { if (it.id == post.id) post else it }
        postActions.refreshTimeline()
    }

    override fun isPostOwned(post1: Post) =
        post1.user?.id != null && post1.user?.id == userRepository.currentUser?.id

    override fun getCurrentUser(): User? = userRepository.currentUser
    //endregion
}
