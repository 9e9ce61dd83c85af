package jp.bralevio.android.core.timeline

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import app.logging.getArgs
import app.logging.withArgs
import com.google.gson.JsonSyntaxException
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.ads.slot.AdSlotHolder
import jp.bralevio.android.core.base.BaseListFragment
import jp.bralevio.android.core.common.PostActionPresenter
import jp.bralevio.android.core.config.ActionSheetStyle
import jp.bralevio.android.core.config.TimelineAdapterFactory
import jp.bralevio.android.core.custom.PostReplyPopup
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.post.PostDialog
import jp.bralevio.android.core.timeline.banner.FirstPostBannerView
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.core.utils.gsonForRealm
import jp.bralevio.android.core.utils.toJson
import jp.bralevio.android.utils.view.BindingAdapter
import kotlinx.parcelize.Parcelize
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * One timeline list: all posts, followed users' posts, a hashtag or the conversation of one post,
 * chosen by [Args.type]. Its [TimelineView] presenter loads the posts and the shared
 * [PostActionPresenter] builds the rows and runs the post actions.
 */
class TimelineFragment : BaseListFragment(), TimelineLoadingView {

    /**
     * post is the conversation's post as JSON (CONVERSATION) and query the tag without '#'
     * (HASHTAG).
     */
    @Parcelize
    class Args(
        val type: TimelineType,
        val post: String? = null,
        val query: String? = null
    ) : Parcelable {
        /** The view-model generation's tabs (TimelineTabFragment, CallTimelineTabFragment) open the same lists. */
        constructor(type: TimelineViewModel.TimelineType) :
            this(TimelineType.valueOf(type.name.replace(Regex("(?<=[a-z])(?=[A-Z])"), "_").uppercase()))
    }

    private val args by lazy(LazyThreadSafetyMode.NONE) { requireArguments().getArgs<Args>() }
    private val style by inject<ActionSheetStyle> { parametersOf(this@TimelineFragment) }
    private val adapterFactory by inject<TimelineAdapterFactory>()
    private val featureFlags by inject<FeatureFlags>()
    private val imageLoader by lazy(LazyThreadSafetyMode.NONE) {
        get<ImageLoader>(named(style.imageLoaderComponentName)) { parametersOf(this@TimelineFragment) }
    }

    /**
     * Unreadable JSON gives no post, and the conversation timeline then stays empty.
     */
    private val conversationPost: Post? by lazy(LazyThreadSafetyMode.NONE) {
        args.post?.let {
            try {
                gsonForRealm(false).fromJson(it, Post::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
        }
    }

    private val postActions by inject<PostActionPresenter> {
        parametersOf(this@TimelineFragment, requireActivity(), true)
    }

    private val presenter by inject<TimelineView> {
        parametersOf(this@TimelineFragment, args.type, conversationPost, args.query, postActions)
    }

    private val adapter = BindingAdapter(
        {
            adapterFactory.createViewHolder(
                style, imageLoader, featureFlags, presenter, postActions, get()
            )
        },
        {
            // The first-post banner leads to the first-post hashtag timeline.
            FirstPostBannerView { appSettings.openHashtag() }
        },
        {
            AdSlotHolder(getAdLoader2())
        }
    )

    override fun getAdapter(): BindingAdapter = adapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.loadPosts()
    }

    override fun onRefreshRequested() {
        presenter.reloadPosts()
    }

    override fun onLoadNextPage(page: Int) {
        presenter.loadMorePosts()
    }

    override fun onDestroyView() {
        presenter.clearPosts()
        super.onDestroyView()
    }

    override fun showPosts(it: List<Any>) {
        // Results that arrive after the view is gone are dropped.
        view ?: return
        adapter.items = it
    }

    override fun onPostsEmpty() {
        showEmptyView()
    }

    override fun setRefreshing(refreshing: Boolean) {
        if (!refreshing) stopRefreshing()
    }

    override fun setLoadingMore(loadingMore: Boolean) {
    }

    /**
     * Opens the dialog that replies to post.
     */
    override fun onPostClick(post: Post) {
        PostDialog().withArgs(PostDialog.Args(post.toJson()))
            .show(childFragmentManager, PostDialog::class.java.name)
    }

    override fun onPostMenuClick(post: Post, target: View) {
        view ?: return
        PostReplyPopup(
            requireContext(),
            get(),
            get(),
            imageLoader,
            { presenter.setPostLiked(it, true) },
            { presenter.setPostSaved(it, true) }
        ).showReplyPopup(post, target)
    }
}
