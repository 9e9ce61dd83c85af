/*
 * Runs the screen for writing a post with hashtag suggestions, as the view side of
 * PostHashtagPresenter. The presenter reads the text, the selection and a stream of text changes
 * from the edit field. It calls back to colour hashtags, update the counter, list candidate tags,
 * toggle the reply button and close the screen. A post passed as JSON in the launch arguments is
 * parsed for the presenter. setupViews wires the avatar, selection events, send button and tag
 * list before calling presenter.bindView.
 */
package jp.bralevio.android.core.post

import android.os.Bundle
import android.os.Parcelable
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.gson.JsonSyntaxException
import com.jakewharton.rxbinding3.widget.textChanges
import app.logging.ArgsBundler
import io.reactivex.Observable
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.config.ActionSheetStyle
import jp.bralevio.android.core.hashtag.PostTag
import jp.bralevio.android.core.hashtag.PostTagViewHolder
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.user.UserRepository
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.core.utils.gsonForRealm
import jp.bralevio.android.utils.text.HashtagUtil
import jp.bralevio.android.utils.text.normalize
import jp.bralevio.android.utils.view.BindingAdapter
import jp.bralevio.android.utils.view.getResourceColor
import jp.bralevio.android.utils.view.lazyFast
import jp.bralevio.android.utils.view.setClickAction
import kotlinx.android.parcel.Parcelize
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import kotlin.LazyThreadSafetyMode

class CreatePostActivity : BaseActivity(), PostView {

    @Parcelize
    class Args(val toPostJson: String) : Parcelable

    /**
     * Read lazily from the intent on first use, which happens when the presenter is built in
     * setupViews.
     */
    private val args: Args by lazyFast {
        ArgsBundler.read<Args>(intent)
    }

    /**
     * Built on first access, which is at the send-button wiring in setupViews, after the layout is
     * set.
     */
    private val presenter: PostHashtagPresenter by lazyFast {
        PostHashtagPresenter(
            view = this,
            postManager = get(),
            appAnalytics = get(),
            banWordChecker = get(),
            post = try {
                // Malformed JSON is caught and gives a null post, so the presenter must cope
                // without one.
                gsonForRealm(false).fromJson(args.toPostJson, Post::class.java)
            } catch (e: JsonSyntaxException) {
                null
            },
            api = get<jp.bralevio.android.core.api.AppApi>(),
            featureConfig = get()
        )
    }
    private val session: UserRepository by lazy(LazyThreadSafetyMode.NONE) {
        get<UserRepository>()
    }

    /**
     * The loader is looked up under the style helper's component name and takes this activity as
     * its parameter.
     */
    private val avatarLoader: ImageLoader by lazyFast {
        get<ImageLoader>(
            qualifier = named(styleHelper.imageLoaderComponentName),
            parameters = { parametersOf(this) }
        )
    }

    /**
     * Returns the range in ascending order whatever the drag direction: a selection from 7 back to
     * 3 gives (3, 7), and a bare cursor at 5 gives (5, 5).
     */
    override fun getSelection(): Pair<Int, Int> = findViewById<EditText>(R.id.editPost).run {
        val selectionStart = selectionStart
        val selectionEnd = selectionEnd

        if (selectionStart < selectionEnd) {
            selectionStart to selectionEnd
        } else {
            selectionEnd to selectionStart
        }
    }

    override fun getTextChanges(): Observable<String> =
        findViewById<EditText>(R.id.editPost).textChanges().map { it.toString() }

    /**
     * Exclusive-exclusive bounds keep text typed right before or after the tag uncoloured.
     */
    override fun highlightHashtag(start: Int, end: Int) {
        findViewById<EditText>(R.id.editPost).text.setSpan(
            ForegroundColorSpan(resources.getResourceColor(R.color.core_primary)),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    override fun setReplyTo(show: Boolean, replyText: String) {
        findViewById<MaterialButton>(R.id.textReply).run {
            visibility = if (show) View.VISIBLE else View.GONE
            text = replyText
            styleHelper.styleDeleteButton(this)
        }
    }

    override fun close() {
        finish()
    }

    override fun showCount(count: Int) {
        // A count of 37 shows "37/200". Only the display uses 200 here.
        val n = "$count/200"
        findViewById<TextView>(R.id.textCounter).text = n
    }

    override fun getText(): String {
        // Normalised text is what the presenter and the button-state check see.
        return findViewById<EditText>(R.id.editPost).text.toString().normalize()
    }

    override fun updateButtonState() {
        findViewById<MaterialButton>(R.id.buttonPost).run {
            // Only opacity changes for blank text. The click action set in setupViews stays
            // attached.
            alpha = if (getText().isNotBlank()) 1f else 0.5f
        }
    }

    private val styleHelper: ActionSheetStyle by lazy(LazyThreadSafetyMode.NONE) {
        get<ActionSheetStyle>()
    }

    override fun showHashtagCandidates(tags: List<PostTag>) {
        tagAdapter.items = tags
    }

    override fun setPostText(newText: String) {
        // Replacing the text drops earlier spans, so highlighting is reapplied to the new content.
        findViewById<EditText>(R.id.editPost).setText(newText, TextView.BufferType.EDITABLE)
        HashtagUtil.highlightAsync(findViewById<EditText>(R.id.editPost), core.hashtagRegex)
        findViewById<EditText>(R.id.editPost).run {
            requestFocus()
            // Puts the cursor after the last character, e.g. at 12 for a 12-character text.
            setSelection(length())
        }
    }

    /**
     * Created with the activity. The factory reads presenter only when a row is built, and tapping
     * a row inserts that tag through the presenter.
     */
    private val tagAdapter = BindingAdapter({
        PostTagViewHolder(presenter::insertHashtag)
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.core_activity_post)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.common_post)
        setupViews()
    }

    private fun setupViews() {
        avatarLoader.loadAvatar(session.currentUser, findViewById<ImageView>(R.id.imageAvatar))

        // Notify the presenter whenever the text selection changes
        findViewById<EditText>(R.id.editPost).accessibilityDelegate = object : View.AccessibilityDelegate() {
            // Selection changes arrive here as accessibility events. The super call keeps normal
            // event dispatch.
            override fun sendAccessibilityEvent(host: View?, eventType: Int) {
                super.sendAccessibilityEvent(host, eventType)
                if (eventType == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED) {
                    presenter.emitRefresh()
                }
            }
        }
        findViewById<MaterialButton>(R.id.buttonPost).setClickAction(presenter::onSendClick)
        findViewById<EditText>(R.id.editPost).requestFocus()

        findViewById<RecyclerView>(R.id.recyclerRecommendedTag).let {
            val linearLayoutManager = LinearLayoutManager(it.context)
            it.layoutManager = linearLayoutManager
            // Changing the candidate list does not resize the list view itself.
            it.setHasFixedSize(true)
            it.adapter = tagAdapter
        }

        // Runs last, so the presenter's first callbacks find the views and adapter in place.
        presenter.bindView()
    }
}
