/*
 * Base view model for timeline screens that declares the hooks for post actions, such as clicks,
 * likes, likers, replies, paging and reports, for subclasses to implement. The shared actions here
 * each start with a loginChecker check and return early if it fails. onCallClick chooses an
 * analytics PostSource from the timeline type and passes the join request to the global call view
 * model. The two video actions build an Intent for VideoPlayerActivity from the navigator's
 * current activity, and they launch nothing when no activity is available. The remaining helpers
 * pass calls on to the post view model and to the user repository.
 */
package jp.bralevio.android.core.base

import android.app.Activity
import android.content.Intent

import tracking.Analytics
import tracking.AnalyticsEvent
import tracking.LoginCheckKey
import tracking.PostSource

import interactor.UserInteractor

import jp.bralevio.android.core.call.GlobalCallViewModel
import jp.bralevio.android.core.common.Navigator
import jp.bralevio.android.core.common.PostViewModel
import jp.bralevio.android.core.media.ui.VideoPlayerActivity
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.post.VideoPlayback
import jp.bralevio.android.core.timeline.TimelineViewModel
import jp.bralevio.common.viewmodel.BaseViewModel

import ui.LoginChecker

import app.logging.putArgs

abstract class BaseTimelineViewModel<T>(initialState: T) : BaseViewModel<T>(initialState) {
    abstract val analytics: Analytics
    abstract val loginChecker: LoginChecker
    abstract val userInteractor: UserInteractor
    abstract val navigator: Navigator
    abstract val postViewModel: PostViewModel
    abstract val globalCallViewModel: GlobalCallViewModel
    /**
     * This value is nullable; a null type is reported as a profile feed source in onCallClick.
     */
    abstract val timelineType: TimelineViewModel.TimelineType?

    abstract fun shouldShowBottomConversationLine(post: Post, nextPost: Post?): Boolean

    abstract fun shouldShowTopConversationLine(post: Post, prevPost: Post?): Boolean

    abstract fun onPostRequestsUpdate(posts: List<Post>)

    abstract fun onPostItemClick(post: Post, isFromPopup: Boolean)

    abstract fun onPostUserClick(post: Post, isFromPopup: Boolean)

    abstract fun onPostLikeClick(post: Post, onCanToggleLike: () -> Unit)

    abstract fun onPostLikersButtonClick(post: Post)

    abstract fun shouldShowLikersCount(post: Post): Boolean

    abstract fun goCreatePost(toPost: Post?, screenName: String = "")

    /**
     * Loads the given page of items
     */
    abstract fun loadItems(page: Int = 0)

    abstract fun onReported()

    fun onCallClick(post: Post) {
        // The same login key is passed on to the call view model below, so both steps refer to the
        // same check.
        if (!loginChecker.check(LoginCheckKey.HOME_JOIN_GROUPCALL_POST)) return

        // Four timeline types map to their own feed sources; null and every other type fall back
        // to UserProfileFeedPost.
        val source = when (timelineType) {
            TimelineViewModel.TimelineType.All -> PostSource.PublicFeedPost
            TimelineViewModel.TimelineType.Interest -> PostSource.InterestFeedPost
            TimelineViewModel.TimelineType.Following -> PostSource.FollowFeedPost
            TimelineViewModel.TimelineType.CallAll, TimelineViewModel.TimelineType.CallFollowing -> PostSource.GroupTimelinePost
            else -> PostSource.UserProfileFeedPost
        }

        // 「グループ通話への参加」を開く
        globalCallViewModel.onJoinGroupCallPostClick(
            post = post,
            askBeforeJoin = true,
            closeScreen = false,
            signupFrom = LoginCheckKey.HOME_JOIN_GROUPCALL_POST,
            joinFrom = source,
        )
    }

    fun onOpenVideoPlayer(videoInfo: VideoPlayback.VideoInfo) {
        if (!loginChecker.check(LoginCheckKey.HOME_VIDEO_POST)) return

        // Only id and url are copied into a fresh VideoInfo, so the player receives nothing else
        // from the incoming value.
        val args = VideoPlayerActivity.Args(
            VideoPlayback.VideoInfo(normalVideoId = videoInfo.normalVideoId, normalVideoUrl = videoInfo.normalVideoUrl)
        )
        val activity: Activity? = navigator.activityProvider.currentActivity()
        // With no current activity there is no context for the Intent, so nothing starts and no
        // error is raised.
        if (activity != null) {
            val intent = Intent(activity, VideoPlayerActivity::class.java)
            intent.putArgs(args)
            navigator.startActivity(intent, null, false)
        }
    }

    /**
     * Opens a YouTube video in the player
     */
    fun onOpenYoutube(videoInfo: VideoPlayback.VideoInfo) {
        if (!loginChecker.check(LoginCheckKey.HOME_YOUTUBE_POST)) return

        // The event is sent once the login check passes, even if no activity is available
        // afterwards and the player never opens.
        analytics.send(AnalyticsEvent.OPEN_YOUTUBE)
        // Only youtubeId is carried over, which tells this launch apart from the regular video
        // path.
        val args = VideoPlayerActivity.Args(
            VideoPlayback.VideoInfo(youtubeVideoUrl = videoInfo.youtubeVideoUrl)
        )
        val activity: Activity? = navigator.activityProvider.currentActivity()
        if (activity != null) {
            val intent = Intent(activity, VideoPlayerActivity::class.java)
            intent.putArgs(args)
            navigator.startActivity(intent, null, false)
        }
    }

    fun onShowScreen() {
        postViewModel.showItems()
    }

    /**
     * The result is nullable, so callers must handle the case where there is no current user.
     */
    fun getCurrentUser(): User? {
        return userInteractor.userRepository.findCurrentUser()
    }
}
