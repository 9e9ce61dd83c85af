/*
 * Compose dialog for a post or reply: the reply target arrives as JSON in Args, is parsed once in
 * onCreate and shown as a "to:" label. Edits and the send button go to PostSendPresenter. The
 * presenter calls back through the PostDialogView methods here to read the normalized text, update
 * the counter and button, show a ban-word error and close. The text-change subscription lives in
 * disposables, created with the fragment and disposed in onDestroy.
 */
package jp.bralevio.android.core.post

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.logging.getArgs
import com.google.gson.JsonSyntaxException
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.disposables.CompositeDisposable
import jp.bralevio.android.core.R
import jp.bralevio.android.core.analytic.AnalyticsDispatcher
import jp.bralevio.android.core.base.ScreenView
import jp.bralevio.android.core.config.ActionSheetStyle
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.utils.gsonForRealm
import jp.bralevio.android.utils.text.normalize
import jp.bralevio.android.utils.view.getContextColor
import jp.bralevio.android.utils.view.setOnClick
import kotlinx.android.synthetic.main.core_dialog_post.*
import org.koin.android.ext.android.get

class PostDialog : DialogFragment(), PostDialogView {
  /**
   * Carries the reply target as one JSON string so it fits in the fragment's argument bundle.
   */
  class Args(
    val toPostJson: String
  ) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(toPostJson)
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<Args> = object : Parcelable.Creator<Args> {
        // Reads the single string in the same order writeToParcel wrote it.
        override fun createFromParcel(parcel: Parcel): Args = Args(parcel.readString()!!)
        override fun newArray(size: Int): Array<Args?> = arrayOfNulls(size)
      }
    }
  }

  /**
   * Stays null when the JSON is malformed, which also hides the reply label and sends the post
   * with no target.
   */
  override var post: Post? = null
    private set

  override fun close() {
    dismissAllowingStateLoss()
  }

  override fun showCount(count: Int) {
    // The 200 is only displayed, for example 37 typed characters show "37/200"; length is not
    // limited here.
    textCount.text = "$count/200"
  }

  override fun getText(): String {
    // The button state and the presenter's validation and submission all read the draft through
    // this normalized value.
    return editPost.text.toString().normalize()
  }

  override fun updateButtonState() {
    // The button stays clickable while blank; the presenter repeats the blank check on click.
    buttonPost.alpha = if (getText().isNotBlank()) 1.0f else 0.5f
  }

  /**
   * The hosting activity must implement ScreenView, or this cast throws ClassCastException.
   */
  override fun showBanWordError() {
    (requireActivity() as ScreenView).errorHandler.showMessageResource(R.string.core_post_ban_word_dialog_message)
  }

  override fun onCancel(dialog: DialogInterface) {
    // Runs on user cancellation, not when the presenter closes the dialog through close().
    analytics.trackScreen("post_compose_cancel")
    super.onCancel(dialog)
  }

  private val featureConfigLazy = lazy(LazyThreadSafetyMode.NONE) {
    get<ActionSheetStyle>()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A JsonSyntaxException yields null, so a bad argument opens the dialog without a reply target
    // instead of crashing.
    post = run {
      val postJson = requireArguments().getArgs<Args>().toPostJson
      try {
        gsonForRealm(false).fromJson(postJson, Post::class.java)
      } catch (ex: JsonSyntaxException) {
        null
      }
    }
  }

  private val analyticsLazy = lazy(LazyThreadSafetyMode.NONE) {
    get<AnalyticsDispatcher>()
  }

  private val analytics get() = analyticsLazy.value
  private val featureConfig get() = featureConfigLazy.value


  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // Keeps the keyboard open on show and tints the window background before the layout is
    // inflated.
    requireDialog().window?.run {
      setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
      decorView.background?.setTint(context.getContextColor(R.color.core_bg))
    }
    return inflater.inflate(R.layout.core_dialog_post, container)
  }

  override fun onDestroy() {
    // Ends the text-change subscription added in onViewCreated.
    disposables.dispose()
    super.onDestroy()
  }


  private val disposables = CompositeDisposable()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    textReply.apply {
      // Falls back to an empty nickname, giving "to: " when the post has no user.
      text = "to: ${this@PostDialog.post?.user?.nickname ?: ""}"
      visibility = if (this@PostDialog.post != null) View.VISIBLE else View.GONE
      featureConfig.styleDeleteButton(this)
    }

    // RxBinding's textChanges emits the current text on subscribe, so the counter and button state
    // are set at once, not only after the first edit.
    disposables.add(
      editPost.textChanges()
        .subscribe { presenter.onTextChanged(it.toString()) }
    )

    buttonPost.setOnClick(presenter::onPostButtonClick)

    editPost.requestFocus()
  }

  override fun show(manager: FragmentManager, tag: String?) {
    try {
      manager.beginTransaction()
        .add(this, tag)
        .commit()
    } catch (e: IllegalStateException) {
      // the state is already saved; the dialog is simply not shown
    }
  }

  /**
   * Built during construction, so the Koin lookups run when the fragment is instantiated, before
   * onCreate.
   */
  private val presenter = PostSendPresenter(
    view = this,
    postManager = get(),
    appAnalytics = get(),
    banWordChecker = get()
  )
}
