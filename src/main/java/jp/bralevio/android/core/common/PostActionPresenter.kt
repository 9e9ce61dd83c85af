/*
 * Handles the user's actions on a list of posts (reply, like, report, delete and quote) and
 * rebuilds the timeline items that PostListView shows. Replies, likes and the report and delete
 * menus pass through the login gate and then the Post feature maintenance guard before doing any
 * work. Report and delete first store their target in `post`, then show an action sheet whose
 * entry later runs reportPost or deletePost against that stored post. Like and delete results are
 * observed on the main thread, update the in-memory `posts` and call refreshTimeline, which
 * combines header items, posts, an optional promote item and ad slots.
 */
package jp.bralevio.android.core.common

import android.view.View
import app.util.date.DateHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.ads.slot.withAdSlots
import jp.bralevio.android.core.analytic.AnalyticsDispatcher
import jp.bralevio.android.core.analytic.AnalyticsEvent
import jp.bralevio.android.core.base.PostListView
import jp.bralevio.android.core.chat.ChatStarter
import jp.bralevio.android.core.config.TimelineAdapterFactory
import jp.bralevio.android.core.maintenance.Feature
import jp.bralevio.android.core.maintenance.FeatureMaintenance
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.post.PostSubmitter
import jp.bralevio.android.core.timeline.TimelineItem
import jp.bralevio.android.core.user.IdCardCheckPolicy
import jp.bralevio.android.core.user.PostRepository
import jp.bralevio.android.core.user.UserRepository
import java.util.concurrent.TimeUnit

class PostActionPresenter(
    private val view: PostListView,
    userInteractor: UserRepository,
    private val appAnalytics: AnalyticsDispatcher,
    private val maintenance: FeatureMaintenance,
    private val idCardCheckInteractor: IdCardCheckPolicy,
    chatStartPresenter: ChatStarter,
    private val postInteractor: PostRepository,
    private val adsManager: AdsManager,
    private val postManager: PostSubmitter,
    private val featureConfig: FeatureFlags,
    private val adsEnabled: Boolean,
    private val postViewConfig: TimelineAdapterFactory,
    private val corePreferences: CorePreferences,
) {

    /**
     * Source list for the timeline. Like results change matching entries in place, and delete
     * replaces the list with one that lacks the removed post.
     */
    var posts: List<Post> = emptyList()
    /**
     * Target of the most recent action sheet, written by guardedAction and read by reportPost and
     * deletePost, so a sheet action always uses the last guarded post.
     */
    var post: Post? = null
    /**
     * Called on every buildItems run, so header items are fetched again on each refresh and always
     * come before the posts.
     */
    var headerProvider: () -> List<Any> = { emptyList() }
    /**
     * The callback passed to the gate shows the account-required dialog.
     */
    private val authGate = LoginGate(userInteractor) { view.errorHandler.showAccountRequiredDialog(appAnalytics) }
    /**
     * Position in the header-plus-posts list where the promote item is inserted. Because at least
     * 9 items are required, a list of exactly 9 items gets the promote item appended at the end.
     */
    private val insertIndex = 9

    fun openPost(post: Post) {
        postManager.resetPostState(post)
    }

    fun onReplyClick(post: Post?) {
        // A null post means composing a new post rather than replying. The event is tracked before
        // the login gate, so it is recorded even when the gate blocks.
        appAnalytics.trackScreen(if (post != null) "post_reply_click" else "post_compose")

        authGate.requireLogin {
            maintenance.guardFeature(view, Feature.Post) {
                // The ID card prompt takes priority over opening the composer.
                if (idCardCheckInteractor.shouldPromptIdCard()) {
                    view.errorHandler.showIdCardPostDialog(view::goIdCardCheck)
                } else {
                    if (featureConfig.showRecommendations) {
                        view.appSettings.openCreatePost(post)
                    } else {
                        // With recommendations off and a null post, nothing happens.
                        post?.let { view.onPostClick(it) }
                    }
                }
            }
        }
    }

    fun onLikeClick(post: Post) {
        authGate.requireLogin {
            maintenance.guardFeature(view, Feature.Post) {
                val subscription = postInteractor.toggleLike(post)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { updatedPost ->
                            appAnalytics.trackScreen(AnalyticsEvent.likeLabel(updatedPost.liked))

                            // The matching post is found by id and changed in place. If it is no
                            // longer in posts, nothing changes, but the timeline still refreshes.
                            posts.find { it.id == updatedPost.id }?.apply {
                                liked = updatedPost.liked
                                likesCount = updatedPost.likesCount
                            }
                            refreshTimeline()
                        },
                        { view.showError(it) }
                    )
                // Handing the subscription to the view ties its disposal to the view's lifetime.
                view.addDisposable(subscription)
            }
        }
    }

    fun onReportClick(post: Post) {
        appAnalytics.trackScreen("post_report_click")
        // Tracking happens before the gate, while the sheet only appears once login and
        // maintenance checks pass.
        guardedAction(post, BottomMenuItem.POST_REPORT, ::reportPost)
    }

    fun onDeleteClick(post: Post) {
        guardedAction(post, BottomMenuItem.POST_REMOVE, ::deletePost)
    }

    fun onQuoteClick(post: Post) {
        // Passes the post text (an empty string when it is null), the post's reply target and a
        // true flag.
        postManager.submitPost(
            post.text ?: "",
            post.inReplyToPost,
            true,
        )
    }

    fun onReplyChipClick(post: Post, fromView: View) {
        appAnalytics.trackScreen("post_reply_chip_click")
        view.onPostMenuClick(post, fromView)
    }

    fun refreshTimeline() {
        // Each Post is wrapped with its neighbours in the built list, and a neighbour that is not
        // a Post becomes null. For example, [header, A, B] gives A no previous post and B as next,
        // and gives B A as previous and no next. Non-Post items pass through unchanged.
        view.showPosts(
            buildItems().mapIndexed { index, item ->
                when (item) {
                    is Post -> {
                        TimelineItem(
                            item,
                            prevPost = buildItems().getOrNull(index - 1) as? Post,
                            nextPost = buildItems().getOrNull(index + 1) as? Post
                        )
                    }

                    else -> {
                        item
                    }
                }
            }
        )
    }

    private fun buildItems(): List<Any> {
        val withHeader = headerProvider() + posts
        // The promote item needs all of the following: the showDebug flag, at least insertIndex
        // items, ads enabled, a one-day span checked against the last promote time, and the banner
        // preference enabled.
        val withPromote = if (featureConfig.showDebug && withHeader.size >= insertIndex && adsEnabled
            && DateHelper.hasElapsed(
                corePreferences.lastFirstPostPromoteLikeTimeMillis,
                TimeUnit.DAYS.toMillis(1)
            )
            && corePreferences.isFirstPostPromoteBannerEnabled
        ) {
            // A null viewType leaves the list unchanged even when every condition holds.
            postViewConfig.viewType?.let {
                withHeader.toMutableList().apply { add(insertIndex, it) }
            } ?: withHeader
        } else {
            withHeader
        }
        // Ad slots are added after the promote item, so insertIndex counts only header items and
        // posts.
        return withPromote.withAdSlots(adsManager)
    }

    private fun reportPost() {
        // Returns silently if no post is stored or the post has no user.
        val item = post ?: return
        val user = item.user ?: return
        appAnalytics.trackScreen("post_report_sheet_report_click")
        view.appSettings.openReportPost(user, item, RequestCode.IN_APP_REPORT)
    }

    private fun deletePost() {
        post?.let { postToDelete ->
            val subscription = postInteractor.removePost(postToDelete.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        appAnalytics.trackScreen("post_delete")
                        // The stored instance is removed by equality, and the list is replaced
                        // rather than mutated.
                        posts = posts - postToDelete
                        refreshTimeline()
                    },
                    { view.showError(it) }
                )
            view.addDisposable(subscription)
        }
    }

    private fun guardedAction(post: Post, item: BottomMenuItem, action: () -> Unit) {
        authGate.requireLogin {
            maintenance.guardFeature(view, Feature.Post) {
                // The target is stored before the sheet is shown so the chosen action can find it.
                this.post = post
                // The sheet holds a single entry that maps the menu item to its action.
                view.errorHandler.showActionSheet(mapOf(item to action))
            }
        }
    }

}
