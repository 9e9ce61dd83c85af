/*
 * Drives one timeline screen. loadItems picks a post source from the TimelineType, the paging id
 * and the login or interest state, and subscribeTimelineSource filters, reorders and merges the
 * result into the shared PostViewModel, which renders it. For the All and Following tabs, a
 * separate call-banner request fills State.items with active call posts. onOpenScreen ties reloads
 * to the user, session and PostManager request streams and has to run before the screen is used.
 * Every Rx subscription goes into one CompositeDisposable that onDestroy disposes, and the
 * remaining methods turn clicks into navigation, analytics, bulk likes and group-call start-up.
 */
package jp.bralevio.android.core.timeline

import tracking.Analytics
import tracking.AnalyticsEvent
import tracking.PostSource as AnalyticsSourceView
import tracking.LoginCheckKey as AnalyticsValue
import androidx.lifecycle.viewModelScope
import collection.insertHeader
import collection.insertItem
import feature.FeatureConfig
import feature.FeatureToggle
import interactor.PostInteractor
import interactor.UserInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import jp.bralevio.agora.CallManager
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.R
import jp.bralevio.android.core.ads.AdsContent
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.ads.getContentUrl
import jp.bralevio.android.core.base.BaseTimelineViewModel
import jp.bralevio.android.core.call.GlobalCallViewModel
import jp.bralevio.android.core.common.BlockUserViewModel
import jp.bralevio.android.core.common.CallMenuItem
import jp.bralevio.android.core.common.Dialog
import ui.LoginChecker
import jp.bralevio.android.core.common.Navigator
import jp.bralevio.android.core.common.PostViewModel
import jp.bralevio.android.core.horizontalusers.HorizontalUserItem
import jp.bralevio.android.core.horizontalusers.HorizontalUserItemMapper
import jp.bralevio.android.core.idcardcheck.IdCardCheckNavigator
import jp.bralevio.android.core.maintenance.Feature
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.model.realm.ConferenceCall
import jp.bralevio.android.core.post.PostManager
import jp.bralevio.android.core.profile.FollowViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import jp.bralevio.android.core.maintenance.FeatureMaintenance as Maintenance
import permission.PermissionType as CallPermissions
import permission.PermissionsChecker
import resource.StringSource
import time.Timestamp
import java.util.concurrent.TimeUnit

/**
 * conversationPost is a var because getConversationTimelineSource replaces it with the fetched
 * post when the given post has no conversationId.
 */
class TimelineViewModel(
    val blockUserViewModel: BlockUserViewModel,
    val followViewModel: FollowViewModel,

    override val globalCallViewModel: GlobalCallViewModel,
    override val postViewModel: PostViewModel,
    override val userInteractor: UserInteractor,
    override val analytics: Analytics,

    private val postInteractor: PostInteractor,

    private val maintenance: Maintenance,
    private val featureConfig: FeatureConfig,
    private val featureToggle: FeatureToggle,
    private val type: TimelineType,
    private var conversationPost: Post?,
    private val hashtag: String?,
    private val corePreferences: CorePreferences,
    private val postManager: PostManager,
    private val call: CallManager,
    private val idCardCheckNavigator: IdCardCheckNavigator,

    private val dialog: Dialog,
    override val navigator: Navigator,
    override val loginChecker: LoginChecker,
    private val permissionsChecker: PermissionsChecker,
    private val stringSource: StringSource,
    private val adsManager: AdsManager
) : BaseTimelineViewModel<TimelineViewModel.State>(State()) {
    /**
     * items holds the call-banner row plus an optional header (not the posts, which PostViewModel
     * renders). The two flags drive the hashtag FAB and the bulk-like button.
     */
    data class State(
        val items: List<Any> = emptyList(),
        val fabHashtagVisible: Boolean = false,
        val buttonBulkLikeVisible: Boolean = false
    )

    /**
     * Selects the data source in loadItems, the header layout in displayHeadersIfNecessary, the ad
     * placement and the analytics labels.
     */
    enum class TimelineType {
        All,
        Conversation,
        Following,
        Hashtag,
        CallAll,
        CallFollowing,
        Interest
    }

    companion object {
        /**
         * Caps both the first hashtag page for the special first-post hashtag and the number of
         * ids sent in one bulk-like request.
         */
        private const val FIRST_POSTS_LIMIT = 25
    }

    override val timelineType: TimelineType get() = type

    /**
     * Cursor for the next page. It is taken from the first post of the latest response, and a
     * fresh load with limit 0 ignores it.
     */
    private var latestPagingId: Long? = null
    private val compositeDisposable = CompositeDisposable()
    /**
     * Kept so that onCallUserItemClick can find a clicked post's position in the same list the
     * banner shows.
     */
    private var callPosts: List<Post> = emptyList()

    /**
     * The callType string is stored on a locally built Post. After the server accepts the post,
     * the returned conferenceCall is copied onto that local post before joining, so the join uses
     * server-side call data.
     */
    private fun createCallPost(isVideo: Boolean = false) {
        val callType = if (isVideo) {
            "vdo"
        } else {
            "voice"
        }
        val user = userInteractor.requireCurrentUser()
        val callPost = Post(
            topic = "",
            type = "call",
            user = user,
            call = ConferenceCall().also {
                it.callType = callType
                it.active = true
                it.category = null
            },
        )
        analytics.track(AnalyticsEvent.startGroupCall())

        compositeDisposable.add(
            postInteractor.createCallPost(callPost)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    callPost.conferenceCall = it.conferenceCall
                    globalCallViewModel.onJoinGroupCallPostClick(callPost, askBeforeJoin = false, closeScreen = false, signupFrom = null, joinFrom = AnalyticsSourceView.CarouselView)
                }, { fail(it) })
        )
    }

    /**
     * Sets postViewModel.startIndex and returns the header rows. Example: an All timeline whose
     * user has 0 interests gives 4, minus 1 when the call-users header is disabled, so 3. If there
     * is no current user, both All checks fail (null is not 0), so the else branch gives 3.
     */
    private fun displayHeadersIfNecessary(): List<Any> {
        val isTimelineTab = (type == TimelineType.All || type == TimelineType.Following)

        postViewModel.startIndex = when {
            type == TimelineType.All && userInteractor.findCurrentUser()?.numberOfInterest == 0 -> 4
            type == TimelineType.All && (userInteractor.findCurrentUser()?.numberOfInterest ?: 0) > 0 -> 3
            type != TimelineType.Following && type == TimelineType.Interest -> 2
            else -> 3
        }.let {
            if (isTimelineTab && !corePreferences.isCallUsersHeaderEnabled()) {
                it - 1
            } else {
                it
            }
        }

        // Only the All and Following tabs get a header, and only when the call-users header
        // preference is on. This matches the minus-one adjustment above.
        return if (isTimelineTab && corePreferences.isCallUsersHeaderEnabled()) {
            listOf(HorizontalUserItem.Header(callUsersHeaderTitleId))
        } else {
            emptyList()
        }
    }

    /**
     * Keeps posts with a user whose call is active or has more than one participant. Example: an
     * inactive call with 1 participant is dropped; with 2 participants it is kept.
     */
    private fun filterForCallBannerTimeline(list: List<Post>): List<Post> =
        list.filter {
            val activeCall = it.conferenceCall?.active ?: false
            val increaseCount = it.conferenceCall?.participantCount ?: 0
            (it.user != null && (activeCall || increaseCount > 1))
        }

    /**
     * If the post has no conversationId, the post is fetched fresh and stored as conversationPost.
     * If the resolved post still has no conversation, the timeline is just that post.
     */
    private fun getConversationTimelineSource(
        post: Post,
        listLimit: Int
    ): Single<List<Post>> {
        val getMainConversationPostSource = if (post.conversationId == null) {
            postInteractor.getPost(post.id)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    conversationPost = it
                }
        } else {
            Single.just(post)
        }
        return getMainConversationPostSource.flatMap {
            val conversationId = it.conversationId
            if (conversationId != null) {
                postInteractor.getConversationPosts(conversationId, listLimit)
            } else {
                Single.just(listOf(it))
            }
        }
    }

    /**
     * Builds the next post list for a PostManager request. Appended posts go last and prepended
     * posts go first. A failed video or youtube post is removed by id; other failed posts stay so
     * they can be shown as offline posts.
     */
    private fun getPostOnRequestUpdated(postRequest: PostManager.Request, post: Post) =
        when {
            postRequest is PostManager.Request.Appended -> {
                postViewModel.posts + post
            }
            postRequest is PostManager.Request.Prepended -> {
                listOf(post) + postViewModel.posts
            }
            postRequest is PostManager.Request.Failed -> {
                if (!supportOfflinePost(post)) {
                    postViewModel.posts = postViewModel.posts.filter {
                        (it.id != post.id)
                    }
                }
                postViewModel.posts
            }
            else -> postViewModel.posts
        }

    // Follows the reply chain for up to three posts, as long as each one is in [posts].
    private fun getReplyPosts(requestPost: Post?, posts: List<Post>): List<Post> {
        // count-- > 0 allows at most three loop passes. Example: if C replies to B and B replies
        // to A, all in posts, the result is [C, B, A]. If B is not in posts, the result is [C].
        val arrayList = ArrayList<Post>()
        var simpleRequestPost: Post? = requestPost
        var count = 3
        while (simpleRequestPost != null && count-- > 0) {
            val matchingPost = posts.firstOrNull { it == simpleRequestPost }
            if (matchingPost != null) {
                arrayList.add(matchingPost)
            } else {
                return arrayList
            }
            simpleRequestPost = matchingPost.inReplyToPost
        }
        return arrayList
    }

    /**
     * Conversation timelines never draw connecting lines, whatever the feature flag says.
     */
    private val shouldShowConversationLine get() = (type != TimelineType.Conversation) && featureConfig.isConversationLineEnabled()

    private fun goGroupCallCategory(isVideoCall: Boolean) {
        if (featureConfig.isGroupCallCategoryEnabled()) {
            navigator.goGroupCallCategory(isVideoCall)
        } else {
            createCallPost(isVideoCall)
        }
    }

    /**
     * Only the All and Following tabs have a call banner; other types return here without touching
     * State. The limit of 10 bounds the banner request.
     */
    private fun loadBannerCallTimeline() {
        val callBannerTimelineSource = when (type) {
            TimelineType.Following -> {
                postInteractor.getCallFollowingTimeline(limit = 10).subscribeOn(Schedulers.io())
            }
            TimelineType.All -> {
                postInteractor.getCallAllTimeline(limit = 10).subscribeOn(Schedulers.io())
            }
            else -> null
        } ?: return

        compositeDisposable.add(
            callBannerTimelineSource.withRefreshing()
                .map { filterForCallBannerTimeline(it) }
                .onErrorReturn { emptyList() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    callPosts = it
                    // The CallBanner item is inserted even when the list is empty. The header is
                    // added only when there are call posts to show.
                    val displayItems = it.insertItem(TimelineItem.CallBanner(), 0)
                    _state.value = _state.value.copy(
                        items = if (it.isNotEmpty()) {
                            displayItems.insertHeader(HorizontalUserItemMapper())
                        } else {
                            displayItems
                        }
                    )
                }
        )
    }

    private fun onLoadItemsIfNeeded(postRequest: PostManager.Request) {
        // Prepended requests trigger a fresh load (limit 0), except when offline posting is
        // enabled and the post type supports it.
        if (postRequest is PostManager.Request.Prepended && (!featureConfig.isOfflinePostEnabled() || !supportOfflinePost(postRequest.post))) {
            compositeDisposable.add(
                Completable.timer(2L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { loadItems(0) }
            )
        }
    }

    private fun onUserFollow() {
        if (type == TimelineType.Following) {
            loadItems()
        }
    }

    private fun reorderPostsForConversation(list: List<Post>): List<Post> {
        if (!shouldShowConversationLine) return list
        // A LinkedHashSet drops posts already added by an earlier reply chain and keeps first-seen
        // order. Example: with [C, B, A] where C replies to B and B to A, C adds C, B and A, later
        // entries add nothing, and the result is [C, B, A].
        val arrayList = LinkedHashSet<Post>()
        list.forEach { post ->
            arrayList.addAll(getReplyPosts(post, list))
        }
        return arrayList.toList()
    }

    private fun subscribeTimelineSource(s: Single<List<Post>>, isForEarlierPosts: Boolean) {
        compositeDisposable.add(
            s.observeOn(AndroidSchedulers.mainThread())
                .withRefreshing()
                .subscribe({
                    val firstPost = it.firstOrNull()
                    // An empty response keeps the previous cursor, so the next page request reuses
                    // it.
                    latestPagingId = firstPost?.id ?: latestPagingId

                    var posts = it
                    if (type == TimelineType.All) {
                        posts = posts.filter { post -> post.reportedCount == 0 }
                    }
                    posts = reorderPostsForConversation(posts)
                    // Stored as a lambda, so the headers are recomputed each time PostViewModel
                    // builds its items.
                    postViewModel.getHeaderItems = { displayHeadersIfNecessary() + postManager.headerItems() }
                    // isForEarlierPosts is true only for a fresh load (limit 0), which replaces
                    // the list. Paging loads are appended to the posts already shown.
                    if (!isForEarlierPosts) {
                        posts = postViewModel.posts + posts
                    }
                    // The call-post filter runs after merging, so it also removes call posts
                    // carried over from earlier pages.
                    if (!corePreferences.isCallPostEnabled()) {
                        posts = posts.filter { post -> post.postType != "call" }
                    }
                    postViewModel.posts = posts
                    postViewModel.showItems()
                }, { fail(it) })
        )
    }

    /**
     * Only video and youtube posts are treated as unable to exist offline.
     */
    private fun supportOfflinePost(post: Post): Boolean =
        !(post.postType == "video" || post.postType == "youtube")

    fun getAdsContentUrl(position: Int): String {
        // Collects the ids of posts within three positions of the ad. Example: position 5 takes
        // indices 2 to 8, up to seven "ids[]" pairs, and then one is_interest_on flag.
        val activePosts = postViewModel.posts.filterIndexed { index, _ ->
            index <= position + 3 && position - 3 <= index
        }.map { "ids[]" to it.id.toString() }.toMutableList()
            .apply { add("is_interest_on" to isUserInterestsEnabled.toString()) }
            .toTypedArray()

        val adsPlaceMentType = when (type) {
            TimelineType.Conversation -> AdsContent.Placement.CONVERSATION_TIMELINE
            TimelineType.CallAll,
            TimelineType.CallFollowing -> AdsContent.Placement.CALL_TIMELINE
            else -> AdsContent.Placement.DEFAULT_TIMELINE
        }

        return adsManager.getContentUrl(adsPlaceMentType, parameters = *activePosts)
    }

    val callUsersHeaderTitleId: Int
        get() = when (type) {
            TimelineType.Following -> R.string.timeline_call_users_following_title
            else -> R.string.timeline_call_users_title
        }

    override fun goCreatePost(post: Post?, screenName: String) {
        postViewModel.goCreatePost(post)
    }

    val isContentMappingEnabled: Boolean
        get() = featureToggle.contentMapping().isEnabled() && userInteractor.findCurrentUser()?.vip == false

    val isUserInterestsEnabled: Boolean get() = featureToggle.userInterests().isEnabled()

    override fun loadItems(limit: Int) {
        // Limit 0 marks a fresh first load. For the special first-post hashtag, paging requests
        // are ignored, so only the first page of FIRST_POSTS_LIMIT posts is ever loaded.
        val firstShowLimit = limit == 0
        val firstTimeSeePost = hashtag == "初めての投稿"
        if (firstTimeSeePost && !firstShowLimit) return

        val latestPagingId = if (firstShowLimit) {
            null
        } else {
            this.latestPagingId
        }
        val timelineSource = when (type) {
            TimelineType.All -> postInteractor.getAllTimeline(latestPagingId)

            TimelineType.Following -> {
                val getFollowingPostsSs = postInteractor.getFollowingTimeline(latestPagingId)
                // Logged-out users get a null source, which leads to the empty-list branch below
                // instead of a request.
                if (loginChecker.isLoggedIn()) getFollowingPostsSs else null
            }

            TimelineType.Conversation -> {
                conversationPost?.let { getConversationTimelineSource(it, limit) }
            }

            TimelineType.Hashtag -> {
                hashtag?.let {
                    postInteractor.getHashtagTimeline(
                        tag = it,
                        toId = latestPagingId,
                        firstNumberPost = if (firstTimeSeePost) FIRST_POSTS_LIMIT else null
                    )
                }
            }

            TimelineType.Interest -> {
                val interestCount = userInteractor.findCurrentUser()?.numberOfInterest ?: 0
                if (interestCount > 0) {
                    postInteractor.getInterestTimeline()
                } else {
                    null
                }
            }

            TimelineType.CallAll -> {
                postInteractor.getCallAllTimeline(latestPagingId)
            }

            TimelineType.CallFollowing -> {
                val callFollowingTimeline = postInteractor.getCallFollowingTimeline(latestPagingId)
                if (loginChecker.isLoggedIn()) callFollowingTimeline else null
            }
        }

        // The banner is refreshed on every load, including paging loads.
        loadBannerCallTimeline()

        // A null source (logged out, no interests, no conversation post or no hashtag) clears the
        // list instead of leaving stale posts.
        if (timelineSource != null) {
            subscribeTimelineSource(timelineSource, isForEarlierPosts = firstShowLimit)
        } else {
            postViewModel.posts = emptyList()
            postViewModel.showItems()
        }
    }

    fun onBulkLikeClick() {
        if (!loginChecker.requireLogin(AnalyticsValue.HOME_BULK_LIKE)) { return }
        // Only unliked posts are sent, at most FIRST_POSTS_LIMIT ids. With none left,
        // Completable.complete() still runs the success path, so the button is hidden and the
        // timestamp is saved.
        val posts = postViewModel.posts.filter { !(it.liked) }

        val sources = posts.map { post ->
            post.id
        }.take(FIRST_POSTS_LIMIT)

        val bulkLikePostsSource = if (sources.isNotEmpty()) {
            postInteractor.likePosts(sources)
        } else {
            Completable.complete()
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                _state.value = _state.value.copy(
                    buttonBulkLikeVisible = false
                )
                corePreferences.setBulkLikedAt(Timestamp.now())
                // Every post held in PostViewModel is marked liked. The count goes up by one only
                // for a post that was not liked yet, and a null count is treated as 0.
                postViewModel.posts.forEach {
                    it.likesCount = (it.likesCount ?: 0) + if (!(it.liked)) 1 else 0
                    it.liked = true
                }
                postViewModel.showItems()
                dialog.showToast(R.string.bulk_like_completed)
            }, { fail(it) })
        compositeDisposable.add(bulkLikePostsSource)
    }

    fun onCallTimelineShowMoreClick() {
        analytics.track(AnalyticsEvent.callTimelineShowMore((if (type == TimelineType.All) "home_page" else "follow_page")))
        // 0 opens the call timeline for All; every other type opens index 1.
        navigator.goCallTimeline(if (type == TimelineType.All) 0 else 1)
    }

    fun onCallUserItemClick(post: Post) {
        // indexOf relies on Post equality against the list the banner was built from. A post not
        // in callPosts is ignored.
        callPosts.indexOf(post).takeIf { it != -1 }?.let { callIntPosition ->
            navigator.goCallPosts(callPosts, callIntPosition)
        }
    }

    /**
     * Disposes every subscription added since construction. After this call, the disposable drops
     * any further additions.
     */
    fun onDestroy() {
        compositeDisposable.dispose()
    }

    fun onOpenScreen() {
        // Any user or session change reloads the timeline, which covers login, logout and profile
        // edits.
        compositeDisposable.add(
            Observable.merge(
                userInteractor.userChanges(),
                userInteractor.sessionChanges()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    loadItems()
                }
        )

        compositeDisposable.add(
            postManager.requests()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The list update runs first, then the optional fresh reload. The order lets
                    // the new post appear at once, before the server list returns.
                    onPostRequestsUpdate(getPostOnRequestUpdated(it, it.post))
                    onLoadItemsIfNeeded(it)
                }
        )

        compositeDisposable.add(
            postInteractor.createdCallPosts()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    globalCallViewModel.onJoinGroupCallPostClick(post = it, askBeforeJoin = false, closeScreen = false, signupFrom = AnalyticsValue.HOME_START_CALL)
                }, { fail(it) })
        )

        // The bulk-like button is offered only on the special first-post hashtag timeline, and
        // only when the preference allows it.
        val shouldShowBulkLike = corePreferences.isBulkLikeEnabled() && hashtag == "初めての投稿"
        _state.value = _state.value.copy(
            fabHashtagVisible = (type == TimelineType.Hashtag),
            buttonBulkLikeVisible = shouldShowBulkLike
        )
        loadItems()
    }

    override fun onPostItemClick(post: Post, postShownFromHorizontalMode: Boolean) {
        val likeCount = post.likesCount
        val replyCount = post.inReplyToPostCount
        val reportCount = post.reportedCount
        val videoViewsCount = post.videos.firstOrNull()?.viewsCount
        analytics.track(AnalyticsEvent.postItemClick(postShownFromHorizontalMode, likeCount, replyCount, reportCount, videoViewsCount))
        // Opening the detail screen is skipped during Post maintenance and on the conversation
        // timeline, which already shows the detail. The click is tracked in analytics in both
        // cases.
        val messagesFeatureEnabled = !(maintenance.isUnderMaintenance(Feature.Post))
        if (messagesFeatureEnabled && type != TimelineType.Conversation) {
            navigator.goPostDetail(post.id)
        }
    }

    override fun onPostLikeClick(post: Post, onCanToggleLike: () -> Unit) {
        postViewModel.onPostLikeClick(post, onCanToggleLike)
    }

    override fun onPostLikersButtonClick(post: Post) {
        navigator.goPostLikers(post.id)
    }

    override fun onPostRequestsUpdate(posts: List<Post>) {
        postViewModel.posts = posts
        postViewModel.showItems()
    }

    override fun onPostUserClick(post: Post, postShownFromHorizontalMode: Boolean) {
        analytics.track(AnalyticsEvent.postUserClick(postShownFromHorizontalMode))
        post.user?.id?.let {
            navigator.goUserProfile(it)
        }
    }

    fun onQuickGroupCallActionClick() {
        // The checks run in order: login, then Call maintenance (which returns silently), then the
        // ID-card requirement, then an ongoing call. The menu is shown only when all of them pass.
        if (!loginChecker.requireLogin(AnalyticsValue.HOME_START_CALL)) return
        if (maintenance.isUnderMaintenance(Feature.Call)) return
        if (userInteractor.isIdCardCheckRequired()) {
            dialog.showIdCardCheckRequired {
                idCardCheckNavigator.start()
            }
        } else if (call.callState.isActive) {
            dialog.showToast(R.string.call_already_in_progress)
        } else {
            dialog.showActionSheet(mapOf(
                CallMenuItem.GROUP_CALL_VOICE to {
                    if (featureConfig.isGroupCallCategoryEnabled()) {
                        goGroupCallCategory(isVideoCall = false)
                    } else {
                        permissionsChecker.request(CallPermissions.forCall(false), { granted -> if (granted) createCallPost(false) })
                    }
                },
                CallMenuItem.GROUP_CALL_VIDEO to {
                    // Video calls first check the follower requirement. Voice calls skip that
                    // check.
                    if (globalCallViewModel.isMoreFollowersRequiredToUseVideoCall) {
                        globalCallViewModel.showVideoCallFollowerRequiredDialog()
                    } else if(featureConfig.isGroupCallCategoryEnabled()){
                        goGroupCallCategory(isVideoCall = true)
                    } else {
                        permissionsChecker.request(CallPermissions.forCall(true), { granted -> if (granted) createCallPost(true) })
                    }
                }
            ))
        }
    }

    /**
     * Blocks the author of the post that was reported and clears targetPost. Nothing happens if
     * either the post or its user is null.
     */
    override fun onReported() {
        postViewModel.targetPost
            ?.user
            ?.let { user ->
                blockUserViewModel.blockUser(user, isAfterReported = true) {}
                postViewModel.targetPost = null
            }
    }

    fun onSeenPost(postsCount: Long) {
        // Zero or negative counts are not tracked. The label is "Public" for All and otherwise the
        // enum name, for example "Hashtag".
        if (postsCount <= 0) return

        val label = if (type == TimelineType.All) {
            "Public"
        } else {
            type.name
        }
        val isUserInterestHasEnabled = (this.getCurrentUser()?.numberOfInterest ?: 0) > 0

        analytics.track(AnalyticsEvent.seenPosts(postType = label, seenPostCount = postsCount, isUserInterestsEnabled = (isUserInterestHasEnabled)))
    }

    override fun onViewStartObserving() {
        val label = when(type){
            TimelineType.Conversation -> stringSource.getString(R.string.conversation_title)
            TimelineType.Hashtag -> hashtag.toString()
            else -> null
        }

        label?.let { setTitle(it) }

        // Follow events are consumed once each. They reload only the Following timeline, through
        // onUserFollow.
        followViewModel.state
            .onEach { it.userFollowEvent?.consume { onUserFollow() } }
            .launchIn(viewModelScope)
    }

    /**
     * Draws a line below post when post replies to requestPost, the neighbouring row it is
     * compared with.
     */
    override fun shouldShowBottomConversationLine(post: Post, requestPost: Post?) =
        shouldShowConversationLine &&
                requestPost != null &&
                (post.inReplyTo == requestPost.id)

    /**
     * The likers count is shown only on the main conversation post, and only when it has at least
     * one like.
     */
    override fun shouldShowLikersCount(post: Post) =
        conversationPost != null && post.id == conversationPost?.id &&
                (post.likesCount ?: 0) > 0

    /**
     * Draws a line above post when requestPost replies to post, the mirror case of the bottom
     * line.
     */
    override fun shouldShowTopConversationLine(post: Post, requestPost: Post?) =
        shouldShowConversationLine &&
                requestPost != null &&
                (requestPost.inReplyTo == post.id)
}
