/*
 * Binds a TimelineItem to one post row. initialize runs once per holder and attaches click
 * handlers. Most handlers get the clicked item through bindClick, and the reply chip reads
 * currentItem, so a reused holder acts on whatever item it shows when clicked. bind sets every
 * view from the item's post, its author and its neighbours. Actions go to two collaborators:
 * PostActions handles save, like, delete and the ownership and same-thread checks, and
 * PostActionPresenter handles reply, report, quote, open and like clicks.
 */
package jp.bralevio.android.core.timeline

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util.date.TimeFormatter
import com.google.android.material.button.MaterialButton
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.PostActions
import jp.bralevio.android.core.common.PostActionPresenter
import jp.bralevio.android.core.config.ActionSheetStyle
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.model.extension.statusText
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.utils.text.HashtagUtil
import jp.bralevio.android.utils.text.applySpans
import jp.bralevio.android.utils.view.ItemBinding
import jp.bralevio.android.utils.view.getTintedIcon
import jp.bralevio.android.utils.view.setClickAction
import jp.bralevio.android.utils.view.setEmptyClick
import jp.bralevio.android.utils.view.viewDpToPx

/**
 * Binds [TimelineItem] to the item_post layout.
 */
class PostViewHolder(
    private val viewConfig: ActionSheetStyle,
    private val featureConfig: FeatureFlags,
    private val imageLoader: ImageLoader,
    private val presenter: PostActions,
    private val postPresenter: PostActionPresenter,
    private val appConfig: AppConfig
) : ItemBinding<TimelineItem>(R.layout.core_item_post) {

    override fun accepts(item: Any): Boolean = item is TimelineItem

    override fun initialize() {
        // The chip is shown only when the post has inReplyToPost; with no referenced post, the
        // click does nothing.
        itemView.findViewById<MaterialButton>(R.id.buttonReplyInfo).setClickAction {
            currentItem.post.inReplyToPost?.let { postReferenced ->
                postPresenter.onReplyChipClick(postReferenced, itemView.findViewById(R.id.buttonReplyInfo))
            }
        }
        itemView.findViewById<View>(R.id.layoutContent).bindClick { item ->
            presenter.setPostSaved(item.post, false)
        }
        itemView.findViewById<View>(R.id.imageAvatar).bindClick { item ->
            presenter.setPostLiked(item.post, false)
        }
        itemView.findViewById<View>(R.id.imageReply).bindClick { item ->
            postPresenter.onReplyClick(item.post)
        }
        itemView.findViewById<View>(R.id.imageReport).bindClick { item ->
            postPresenter.onReportClick(item.post)
        }
        itemView.findViewById<View>(R.id.imageDelete).bindClick { item ->
            postPresenter.onDeleteClick(item.post)
        }
        // The animator is built once and reused on every like. It scales the icon to 1.5 and lifts
        // it by 4dp over 100ms. REVERSE with repeatCount 1 then plays it back, so one run lasts
        // 200ms and ends at the original size.
        val imageLike: ImageView = itemView.findViewById(R.id.imageLike)
        val likeAnimator: ObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(
            imageLike,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1.5f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.5f),
            PropertyValuesHolder.ofFloat(
                View.TRANSLATION_Z,
                imageLike.viewDpToPx(4f).toFloat()
            )
        ).apply {
            duration = 100
            repeatMode = ValueAnimator.REVERSE
            repeatCount = 1
        }
        val coreStyle = viewConfig
        // The like icon drawable is set only here; bind changes only its activated state.
        imageLike.setImageDrawable(
            imageLike.context.getTintedIcon(
                coreStyle.footerRes,
                R.color.core_ic,
                coreStyle.headerRes
            )
        )
        // rebind runs before item.post.liked is read, so the check sees the state onLikeClick left
        // on the post. The animation plays only when the post ends up liked, not when it is
        // unliked.
        itemView.findViewById<View>(R.id.imageLike).bindClick { item ->
            postPresenter.onLikeClick(item.post)
            rebind(item)
            // Play like animation
            if (item.post.liked) {
                likeAnimator.start()
            }
        }
        itemView.findViewById<View>(R.id.textLikersCount).bindClick { item ->
            presenter.onPostDeleted(item.post)
        }
        itemView.findViewById<View>(R.id.imagePostingResend).bindClick { item ->
            postPresenter.onQuoteClick(item.post)
        }
        itemView.findViewById<View>(R.id.imagePostingRemove).bindClick { item ->
            postPresenter.openPost(item.post)
        }
        // The cover appears only while a post has a negative id, and it gets an empty click
        // handler here.
        itemView.findViewById<View>(R.id.viewPostingCover).setEmptyClick { }
    }

    override fun bind(item: TimelineItem) {
        val post: Post = item.post
        val user: User? = post.user

        imageLoader.loadAvatar(user, itemView.findViewById(R.id.imageAvatar))
        itemView.findViewById<TextView>(R.id.textNickname).text = user?.nickname
        itemView.findViewById<TextView>(R.id.status).text =
            user?.statusText(context.resources, featureConfig)
        // createdAt is read as seconds and turned into relative time text.
        val datetime: String = TimeFormatter.relativeTimeFromSeconds(post.createdAt).toString()
        itemView.findViewById<TextView>(R.id.textTime).text = datetime

        // Comparing the author with the current user decides which one of the report and delete
        // buttons is shown.
        val isMine: Boolean = user == presenter.getCurrentUser()
        itemView.findViewById<View>(R.id.imageReport).visibility =
            if (isMine) View.GONE else View.VISIBLE
        itemView.findViewById<View>(R.id.imageDelete).visibility =
            if (isMine) View.VISIBLE else View.GONE
        // The reply chip appears only for replies, labelled "to: " and the nickname of the
        // referenced post's author.
        val postReference: Post? = post.inReplyToPost
        itemView.findViewById<View>(R.id.buttonReplyInfo).visibility =
            if (postReference != null) View.VISIBLE else View.GONE
        itemView.findViewById<MaterialButton>(R.id.buttonReplyInfo).text =
            "to: " + postReference?.user?.nickname
        val textPostText: TextView = itemView.findViewById(R.id.textPostText)
        textPostText.text = post.text
        // Hashtag links are applied only when showHelp is on; otherwise the text from the line
        // above stays plain.
        if (featureConfig.showHelp) {
            HashtagUtil.applyHashtagLinks(
                textPostText,
                appConfig.deepLinkSchemeHashtag
            )
        }

        bindLikes(post)
        // The reply count is hidden at zero. apply works on View, so the let block casts to
        // TextView before setting the text.
        itemView.findViewById<View>(R.id.textReplyCount).apply {
            visibility = if (post.inReplyToPostCount > 0) View.VISIBLE else View.GONE
        }.let {
            it as TextView
            it.text = post.inReplyToPostCount.toString()
        }

        // Ownership controls the likers count and its divider. The count is formatted through a
        // string resource and shown bold.
        val isOwned: Boolean = presenter.isPostOwned(post)
        itemView.findViewById<View>(R.id.viewLikersCountDivider).visibility =
            if (isOwned) View.VISIBLE else View.GONE
        itemView.findViewById<View>(R.id.textLikersCount).apply {
            visibility = if (isOwned) View.VISIBLE else View.GONE
        }.let {
            it as TextView
            val countString: String =
                it.context.getString(R.string.core_post_likers_count, post.likesCount)
            it.text = countString.applySpans(
                listOf(StyleSpan(android.graphics.Typeface.BOLD))
            )
        }

        // The top connector uses isSamePostAs from the previous post while the bottom uses
        // isSamePostAs against the next; keep both checks in step when changing either.
        itemView.findViewById<View>(R.id.viewConversationLineTop).visibility =
            if (item.prevPost?.let { presenter.isSamePostAs(it, post) } == true) View.VISIBLE else View.GONE
        // With thread posts A, B, C in order, B shows both connectors and no divider, and C shows
        // only the top connector plus the divider. A post with no nextPost always shows the
        // divider.
        val isSameToNext: Boolean = item.nextPost?.let { presenter.isSamePostAs(post, it) } == true
        itemView.findViewById<View>(R.id.viewConversationLineBottom).visibility =
            if (isSameToNext) View.VISIBLE else View.GONE
        itemView.findViewById<View>(R.id.viewItemDivider).visibility =
            if (isSameToNext) View.GONE else View.VISIBLE

        // A negative id marks a post not yet confirmed. For example, id -1 with isFailToSend true
        // shows both the cover and the failure layout.
        val isPosting: Boolean = post.id < 0
        itemView.findViewById<View>(R.id.viewPostingCover).visibility =
            if (isPosting) View.VISIBLE else View.GONE
        itemView.findViewById<View>(R.id.layoutPostingFail).visibility =
            if (isPosting && post.isFailToSend) View.VISIBLE else View.GONE
    }

    /**
     * Sets the liked icon state and the like count, which is hidden when zero. It is called from
     * bind.
     */
    private fun bindLikes(post: Post) {
        val imageLike: ImageView = itemView.findViewById(R.id.imageLike)
        imageLike.isActivated = post.liked
        itemView.findViewById<TextView>(R.id.textLikeCount).apply {
            visibility = if (post.likesCount > 0) View.VISIBLE else View.GONE
        }.let {
            it.text = post.likesCount.toString()
        }
    }
}
