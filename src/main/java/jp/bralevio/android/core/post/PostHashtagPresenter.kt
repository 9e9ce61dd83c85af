/*
 * Presenter for a compose screen with hashtag suggestions. Each text change updates the button and
 * counter and clears the suggestion list. When showHelp is on, it also finds the hashtag under the
 * cursor, highlights it and stores it as the candidate. Each candidate assignment pushes to
 * closeSubject, and after a one-second debounce the recommended tags for that candidate are
 * fetched and shown. Choosing a suggestion rewrites the candidate's range in the text, and send
 * validates, submits and closes.
 */
package jp.bralevio.android.core.post

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.R
import jp.bralevio.android.core.analytic.AnalyticsDispatcher
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.common.BanWordChecker
import jp.bralevio.android.core.hashtag.PostTag
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.utils.text.HashtagUtil
import jp.bralevio.android.utils.text.HashtagUtil.Hashtag
import kotlin.properties.Delegates

class PostHashtagPresenter(
  private val view: PostView,
  private val postManager: PostSubmitter,
  private val appAnalytics: AnalyticsDispatcher,
  private val banWordChecker: BanWordChecker,
  private val post: Post?,
  private val api: AppApi,
  private val featureConfig: FeatureFlags
) {
  // every change of the candidate triggers a (debounced) fetch of recommended tags
  private var recentHashtagCandidate: Hashtag? by Delegates.observable<Hashtag?>(null) { _, _, _ ->
    closeSubject.onNext(Unit)
  }
  /**
   * Fed by emitRefresh; each value clears the suggestion list through the merged stream.
   */
  private val queryChanges = PublishSubject.create<Unit>()
  /**
   * The callback runs on every assignment, even an unchanged or null value; a null candidate leads
   * to an empty list after the debounce.
   */
  private val closeSubject = PublishSubject.create<Unit>()

  private fun validateText() =
    view.getText().run {
      when {
        isBlank() -> false
        banWordChecker.containsBanWord(this) -> {
          view.errorHandler.showMessageResource(R.string.core_post_ban_word_dialog_message)
          false
        }
        else -> true
      }
    }

  private fun findHashtagAt(text: String) {
    // A tag spanning start 3 and end 7 matches selection (7,7) but not (3,3), because the cursor
    // must lie strictly after the start.
    val selection = view.getSelection()
    recentHashtagCandidate = HashtagUtil.findHashtags(text)
      .firstOrNull { it.start < selection.first && selection.second <= it.end }
  }

  /**
   * The "#" is stripped before the query, and a response is shown only if the candidate still
   * equals the one it was fetched for, so late replies for an old tag are dropped.
   */
  private fun fetchRecommendedTags() = recentHashtagCandidate?.apply {
    api.getRecommendedPostTags(text.replace("#", ""))
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe { response ->
        if (this == recentHashtagCandidate) {
          view.showHashtagCandidates(response.tags)
        }
      }
      .also(view::addDisposable)
  } ?: run {
    view.showHashtagCandidates(emptyList())
  }

  private fun subscribeTextChanges() {
    // Debounce waits for one second with no new candidate and runs off the main thread, so
    // observeOn is needed before the view is touched.
    closeSubject
      .debounce(1, TimeUnit.SECONDS)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe { fetchRecommendedTags() }
      .also(view::addDisposable)
    // findHashtagAt runs in doOnNext before the list is cleared, so each keystroke empties the
    // suggestions until the debounced fetch refills them.
    Observable.merge(
      view.getTextChanges().observeOn(AndroidSchedulers.mainThread()).doOnNext {
        with(view) {
          updateButtonState()
          showCount(getText().length)
          if (featureConfig.showHelp) {
            findHashtagAt(getText())
            // Colours the whole tag under the cursor.
            recentHashtagCandidate?.also { highlightHashtag(it.start, it.end) }
          }
        }
      },
      queryChanges
    )
      .subscribe { view.showHashtagCandidates(emptyList()) }
      .also(view::addDisposable)
  }

  /**
   * Must be called once the view can emit text changes; it also sets the initial counter and reply
   * label.
   */
  fun bindView() {
    subscribeTextChanges()
    view.showCount(view.getText().length)
    view.setReplyTo(post != null, "to: ${post?.user?.nickname ?: ""}")
  }

  /**
   * Tracked before validation, so rejected attempts are counted too; the view closes only after a
   * successful submit.
   */
  fun onSendClick() {
    appAnalytics.trackScreen("post_send")
    if (validateText()) {
      postManager.submitPost(view.getText(), post)
      view.close()
    }
  }

  /**
   * Does nothing without a candidate; otherwise it replaces the candidate's range with "#" plus
   * the tag name and appends a space when the current text contains the candidate's text.
   */
  fun insertHashtag(tag: PostTag) {
    recentHashtagCandidate?.apply {
      val currentText = view.getText()
      view.setPostText(
        currentText.replaceRange(
          start,
          end,
          "#${tag.tag}" + (if (currentText.contains("$text")) " " else "")
        )
      )
    }
  }

  fun emitRefresh() = queryChanges.onNext(Unit)
}
