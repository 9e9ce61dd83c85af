package jp.bralevio.android.core.timeline

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import jp.bralevio.android.core.common.PostActionPresenter
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.post.PostSubmitter
import jp.bralevio.android.core.user.PostRepository
import jp.bralevio.android.core.user.UserRepository

/**
 * Loads the posts of one timeline into the shared [PostActionPresenter], which builds the rows.
 * Posts still being sent (negative ids) stand first on the all and following timelines.
 */
class TimelinePresenter(
    private val view: TimelineLoadingView,
    private val type: TimelineType,
    private val conversationPost: Post?,
    private val hashtag: String?,
    private val postActions: PostActionPresenter,
    private val userInteractor: UserRepository,
    private val postInteractor: PostRepository,
    private val postManager: PostSubmitter
) : TimelineView {

    /**
     * Page of the conversation timeline; the other timelines page by the last post's id.
     */
    private var page = 0
    private var loading = false
    private var postEvents: Disposable? = null
    private var pageLoad: Disposable? = null

    private val loadedPosts: List<Post> get() = postActions.posts.filter { it.id >= 0 }

    private val pendingPosts: List<Post>
        get() = when (type) {
            TimelineType.ALL, TimelineType.FOLLOWING -> postManager.getPendingPostsCopy()
            else -> emptyList()
        }

    /**
     * Null when there is nothing to ask for: a logged-out user's following timeline, or no tag or
     * post to show.
     */
    private fun request(page: Int, cursor: Long?): Single<List<Post>>? = when (type) {
        TimelineType.ALL -> postInteractor.getAllTimeline(cursor)
        TimelineType.FOLLOWING ->
            if (userInteractor.currentUser != null) postInteractor.getFollowingTimeline(cursor) else null
        TimelineType.HASHTAG -> hashtag?.let { postInteractor.getHashtagTimeline(it, cursor, null) }
        TimelineType.CONVERSATION -> conversationPost?.let { postInteractor.getConversation(it.id, page) }
        TimelineType.CALL_ALL -> postInteractor.getCallTimeline(false, cursor)
        TimelineType.CALL_FOLLOWING ->
            if (userInteractor.currentUser != null) postInteractor.getCallTimeline(true, cursor) else null
        TimelineType.INTEREST -> postInteractor.getInterestTimeline()
    }

    private fun load(more: Boolean) {
        // A reload replaces a page still loading, so a post created meanwhile is not missed.
        if (loading && more) return
        pageLoad?.dispose()
        val nextPage = if (more) page + 1 else 0
        val cursor = if (more) loadedPosts.lastOrNull()?.id ?: return else null
        val source = request(nextPage, cursor)
        if (source == null) {
            showPosts(emptyList())
            view.setRefreshing(false)
            return
        }
        loading = true
        if (more) view.setLoadingMore(true) else view.setRefreshing(true)
        pageLoad = source
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    loading = false
                    view.setRefreshing(false)
                    view.setLoadingMore(false)
                }
                .subscribe({ posts ->
                    page = nextPage
                    if (!more) view.scrollToTop()
                    showPosts(if (more) loadedPosts + posts else posts)
                }, { view.showError(it) })
        view.addDisposable(pageLoad!!)
    }

    private fun showPosts(posts: List<Post>) {
        postActions.posts = pendingPosts + posts
        postActions.refreshTimeline()
        if (postActions.posts.isEmpty()) view.onPostsEmpty()
    }

    /**
     * A created post is fetched again with the timeline; the other steps only redraw the pending
     * posts.
     */
    private fun observePostEvents() {
        if (postEvents != null) return
        postEvents = postManager.eventSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it is PostSubmitter.PostEvent.PostCreatedEvent) {
                    reloadPosts()
                } else {
                    onPostsRefreshed()
                }
            }
    }

    // Conversation lines join a post to the neighbour it replies to, or that replies to it; the
    // conversation timeline draws none.
    override fun isSamePostAs(post1: Post, post2: Post): Boolean =
        type != TimelineType.CONVERSATION && post1.inReplyTo == post2.id

    override fun hasSameContentAs(post1: Post, post2: Post): Boolean =
        type != TimelineType.CONVERSATION && post2.inReplyTo == post1.id

    /**
     * Called from the likers count of a post.
     */
    override fun onPostDeleted(post: Post) {
        view.appSettings.openPostLikers(post.id)
    }

    override fun onPostsRefreshed() {
        showPosts(loadedPosts)
    }

    override fun loadPosts() {
        observePostEvents()
        load(more = false)
    }

    override fun loadMorePosts() {
        load(more = true)
    }

    override fun reloadPosts() {
        load(more = false)
    }

    override fun clearPosts() {
        postEvents?.dispose()
        postEvents = null
    }

    /**
     * Called from a post's avatar: opens the author's profile.
     */
    override fun setPostLiked(post1: Post, result: Boolean) {
        post1.user?.let { view.appSettings.openProfileById(it.id) }
    }

    /**
     * Called from a post's content: opens its conversation, unless this is that conversation.
     */
    override fun setPostSaved(post1: Post, result: Boolean) {
        if (type != TimelineType.CONVERSATION) {
            view.appSettings.openConversation(post1.id)
        }
    }

    override fun isPostOwned(post1: Post): Boolean {
        val user = userInteractor.currentUser ?: return false
        return post1.user?.id == user.id
    }

    override fun getCurrentUser(): User? = userInteractor.currentUser

    override fun loadPage(page: Int) {
        if (page == 0) reloadPosts() else loadMorePosts()
    }

    override fun refresh() {
        reloadPosts()
    }

    override fun scrollToTop() {
        view.scrollToTop()
    }
}
