/*
 * Builds and publishes the item list for a timeline of posts, and handles what users do with each
 * post. The post list, the header items, an optional promote banner and native ad slots are merged
 * into one list, then published through State by showItems. Subscriptions opened in init keep like
 * counts and newly created posts in step with PostInteractor streams. Most user actions first pass
 * login and maintenance checks. Menu actions rely on targetPost, which showPostActionMenu sets
 * just before the bottom sheet opens, so deletePost, reportPost and onBlockUserClick act on the
 * post chosen last.
 */
package jp.bralevio.android.core.common

import androidx.compose.runtime.internal.StabilityInferred
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.chat.ChatStartViewModel
import jp.bralevio.android.core.maintenance.Feature
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.post.PostManager
import jp.bralevio.android.core.timeline.TimelineItem
import jp.bralevio.common.viewmodel.BaseViewModel
import interactor.InterestInteractor
import interactor.PostInteractor
import interactor.UserInteractor
import jp.bralevio.android.core.maintenance.FeatureMaintenance as Maintenance
import ui.BottomSheetMenuItem
import ui.DialogManager
import ui.LoginChecker
import jp.bralevio.android.core.common.RequestCode as ReportSource
import app.util.date.DateHelper as DateUtils
import jp.bralevio.common.viewmodel.Event
import feature.FeatureConfig
import feature.FeatureToggle
import config.TimelineViewConfig
import ve.NativeAdSlot
import ve.injectNativeAds
import tracking.Analytics
import tracking.AnalyticsEvent
import tracking.LoginCheckKey
import tracking.AnalyticsParams
import kotlin.Pair
import jp.bralevio.android.core.idcardcheck.IdCardCheckNavigator

@StabilityInferred(parameters = 0)
class PostViewModel(
    val chatStartViewModel: ChatStartViewModel,
    val blockUserViewModel: BlockUserViewModel,
    private val userInteractor: UserInteractor,
    private val analytics: Analytics,
    private val maintenance: Maintenance,
    private val postInteractor: PostInteractor,
    private val adsManager: AdsManager,
    private val postManager: PostManager,
    private val featureConfig: FeatureConfig,
    private val featureToggle: FeatureToggle,
    private val isAllTimeline: Boolean,
    private val timelineViewConfig: TimelineViewConfig,
    private val corePreferences: CorePreferences,
    private val loginChecker: LoginChecker,
    private val navigator: Navigator,
    private val idCardCheckNavigator: IdCardCheckNavigator,
    private val dialog: DialogManager,
    private val interestInteractor: InterestInteractor,
    private val fromProfile: Boolean
) : BaseViewModel<PostViewModel.State>(PostViewModel.State()) {
    /**
     * items mixes TimelineItem wrappers with other entries such as headers, banners and ad
     * slots; blockUser is a one-shot Event set once a block completes.
     */
    data class State(
        val items: List<Any> = emptyList(),
        val showCreatePostDialog: Event<Post>? = null,
        val blockUser: Event<Unit>? = null,
    )

    /**
     * Called on every rebuild, so new header content shows up on the next showItems call.
     */
    var getHeaderItems: () -> List<Any> = { emptyList() }
    var posts: List<Post> = emptyList()
    /**
     * Passed unchanged to injectNativeAds, together with the constant 6, as that function's
     * starting index.
     */
    var startIndex: Int = 1
    /**
     * The size check below requires at least 9 items, so inserting at index 9 always stays within
     * bounds.
     */
    private val firstPostPromoteBannerPosition: Int = 9
    /**
     * Written only by showPostActionMenu; the private menu handlers return without acting while it
     * is null.
     */
    var targetPost: Post? = null

    init {
        // Updates the first post with a matching id in place. It does not call showItems, so State
        // is not republished here.
        postInteractor.postLikeUpdates
            .subscribe { post ->
                val postInList = posts.find { it.id == post.id }
                postInList?.apply {
                    liked = post.liked
                    likesCount = post.likesCount
                }
            }
            .disposeOnCleared()
        // Appends the new post after the existing ones and republishes the list straight away.
        postInteractor.createdPosts
            .subscribe { post ->
                posts = posts + post
                showItems()
            }
            .disposeOnCleared()
    }

    private fun deletePost() {
        val post = targetPost ?: return
        // Success records analytics, takes the post off posts and republishes the list; errors go
        // to fail and leave posts as they are.
        postInteractor.deletePost(post)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                analytics.track(AnalyticsEvent.postDelete)
                posts = posts.filter { it.id != post.id }
                showItems()
            }, ::fail)
            .disposeOnCleared()
    }

    /**
     * Header items come first and posts follow them. Example: with 10 posts and no headers, the
     * banner goes in at index 9, which pushes the tenth post to index 10.
     */
    private fun getOriginalItems(): List<Any> {
        val headerItems = getHeaderItems()
        val items = mutableListOf<Any>().apply {
            addAll(headerItems)
            addAll(posts)

            // The promote banner is shown at most once a day
            val isShownDayAgo = DateUtils.hasElapsed(corePreferences.timelinePromoteBannerShownTime, 86400000L)
            if (featureConfig.showPromotePostingFeatureBanner &&
                size >= firstPostPromoteBannerPosition &&
                isAllTimeline &&
                isShownDayAgo &&
                corePreferences.showPromotePostingFeatureBanner
            ) {
                // If the config returns no banner, nothing is inserted even when every condition
                // holds.
                timelineViewConfig.getPromotedPostingFeatureBanner()
                    ?.let { add(firstPostPromoteBannerPosition, it) }
            }
        }
        // Ads are injected after the banner is placed, so ad positions count the banner as an
        // item.
        return items.injectNativeAds(adsManager, startIndex, 6)
    }

    fun goCreatePost(toPost: Post?, screenName: String = "") {
        // screenName is only sent with the compose event; a reply uses the fixed postReply event.
        val analyticsEvent = if (toPost != null) AnalyticsEvent.postReply
        else AnalyticsEvent(
            "post_compose",
            AnalyticsParams().apply {
                this.screenName = screenName
            }.build()
        )
        // Tracking happens before the login and maintenance checks, so the event is recorded even
        // when navigation is then blocked.
        analytics.track(analyticsEvent)
        // Profile replies are checked first; any reply outside a profile falls to the home reply
        // key, and no target post means a new post.
        val checkKey = when {
            toPost != null && fromProfile -> LoginCheckKey.USER_PROFILE_REPLY_POST
            toPost != null -> LoginCheckKey.HOME_REPLY_POST
            else -> LoginCheckKey.HOME_WRITE_POST
        }
        if (!loginChecker.check(checkKey)) return
        if (maintenance.isMaintained(Feature.Post)) return
        userInteractor.tryCreatePost()
        navigator.openCreatePost(toPost?.id)
    }

    private fun onBlockUserClick() {
        val post = targetPost ?: return
        val user = post.user ?: return
        analytics.track(AnalyticsEvent.blockUser)
        // The State event is only raised from this callback, after blockUserViewModel reports
        // completion.
        blockUserViewModel.blockUser(user, false) {
            _state.value = _state.value.copy(blockUser = Event(Unit))
        }
    }

    private fun reportPost() {
        val post = targetPost ?: return
        val user = post.user ?: return
        analytics.track(AnalyticsEvent.postReport)
        navigator.openReport(
            user,
            source = ReportSource.IN_APP_REPORT
        )
    }

    private fun showPostActionMenu(post: Post, mapActionItem: Map<BottomSheetMenuItem, (() -> Unit)?>) {
        // During maintenance this returns before targetPost is assigned, so targetPost keeps
        // whatever post was set earlier.
        if (maintenance.isMaintained(Feature.Post)) return
        targetPost = post
        dialog.showBottomSheetDialogMenu(mapActionItem)
    }

    /**
     * Builds the full list again, the same way showItems does, so these indices match the
     * published items.
     */
    fun getNativeAdsIndexOfAdSlot(): List<Int> =
        getOriginalItems().filterIsInstance<NativeAdSlot>().map { it.index }

    fun isYoutubePostEnabled(): Boolean = featureToggle.enableYoutubePost.isEnabled()

    fun onClosePromoteFeatureBannerClick() {
        analytics.track(AnalyticsEvent.closePromoteFeatureBanner)
        corePreferences.needInterestsViewHeader = false
        showItems()
    }

    /**
     * Only touches PostManager; the posts list here is not changed by this call.
     */
    fun onFailedPostDeleteClick(post: Post) {
        postManager.unfinishedPosts.remove(post)
        postManager.postEvents.onNext(PostManager.PostEvent.Removed(post))
    }

    fun onInterestBannerDeleteClick() {
        interestInteractor.disableTimelineBanner()
        showItems()
    }

    fun onPostChatClick(post: Post) {
        analytics.track(AnalyticsEvent.postChat)
        // A post with no user returns here, after the analytics event has already been tracked.
        chatStartViewModel.chatWith(post.user ?: return, signupFrom = LoginCheckKey.HOME_CHAT_POST)
    }

    fun onPostDeleteClick(post: Post) {
        if (!loginChecker.check(LoginCheckKey.PERSONAL_PROFILE_DELETE_POST)) return
        showPostActionMenu(
            post,
            mapOf(
                Pair(BottomSheetMenuItem.POST_REMOVE, ::deletePost)
            )
        )
    }

    /**
     * Optimistic update: the local like state changes before the request is made. Example:
     * liked=false with 4 likes becomes liked=true with 5, then likePost is called. The value of
     * liked read before the toggle decides whether to like or unlike.
     */
    fun onPostLikeClick(post: Post, onCanToggleLike: () -> Unit) {
        val checkKey = if (fromProfile) LoginCheckKey.USER_PROFILE_LIKE_POST else LoginCheckKey.HOME_LIKE_POST
        if (!loginChecker.check(checkKey)) return
        if (maintenance.isMaintained(Feature.Post)) return
        onCanToggleLike()
        val liked = post.liked
        post.liked = !post.liked
        post.likesCount += if (!liked) 1 else -1
        // Sends the changed post to other observers right away, before the server answers.
        postInteractor.postLikeChanges.onNext(post)
        val postRepository = postInteractor.postRepository
        (if (!liked) postRepository.likePost(post.id) else postRepository.unlikePost(post.id))
            .andThen(Single.just(post))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ likedPost ->
                if (likedPost.liked) {
                    // The analytics event is chosen from likedPost.liked, which is the same post
                    // object emitted by Single.just.
                    analytics.track(
                        AnalyticsEvent(
                            "post_like",
                            AnalyticsParams().apply {
                                postId = likedPost.id.toString()
                                imageCount = likedPost.imageCount.toString()
                            }.build()
                        )
                    )
                } else {
                    analytics.track(AnalyticsEvent.postUnlike)
                }
            }, ::fail)
            .disposeOnCleared()
    }

    fun onPostReplyInfoClick() = analytics.track(AnalyticsEvent.postReplyInfo)

    fun onPostReportClick(post: Post) {
        val checkKey = if (fromProfile) LoginCheckKey.USER_PROFILE_INFO_POST else LoginCheckKey.HOME_INFO_POST
        if (!loginChecker.check(checkKey)) return
        analytics.track(AnalyticsEvent.postMenu)
        showPostActionMenu(
            post,
            mapOf(
                Pair(BottomSheetMenuItem.PROFILE_BLOCK, ::onBlockUserClick),
                Pair(BottomSheetMenuItem.POST_REPORT, ::reportPost)
            )
        )
    }

    fun onPostResendClick(post: Post) {
        // Retries with the post's inReplyToPost, so a failed reply is sent again as a reply.
        postManager.retry(post, post.inReplyToPost, forceUpload = true)
    }

    fun showItems() {
        // Each Post is wrapped together with its neighbours. A neighbour is null when it is out of
        // range or is not a Post. Example: in [A, Banner, B], B has no previous post.
        val items = getOriginalItems().mapIndexed { index, item ->
            if (item is Post) {
                TimelineItem(
                    item,
                    getOriginalItems().getOrNull(index - 1) as? Post,
                    getOriginalItems().getOrNull(index + 1) as? Post
                )
            } else {
                item
            }
        }
        // Only items changes; any pending events in State are kept as they are.
        _state.value = _state.value.copy(items = items)
    }
}
