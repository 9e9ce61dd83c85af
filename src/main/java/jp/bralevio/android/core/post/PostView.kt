/*
 * Screen contract PostHashtagPresenter drives: text and cursor access, highlighting by index
 * range, a suggestion list and a text-change stream, plus errorHandler from ScreenView.
 */
package jp.bralevio.android.core.post

import io.reactivex.Observable
import jp.bralevio.android.core.base.ScreenView
import jp.bralevio.android.core.hashtag.PostTag

interface PostView : ScreenView {
  fun setPostText(text: String)
  fun setReplyTo(hasReply: Boolean, text: String)
  fun getText(): String
  /**
   * First and second are compared against a tag's start and end in findHashtagAt.
   */
  fun getSelection(): Pair<Int, Int>
  fun highlightHashtag(start: Int, end: Int)

  fun close()
  fun showCount(count: Int)
  fun updateButtonState()
  fun showHashtagCandidates(tags: List<PostTag>)

  fun getTextChanges(): Observable<String>
}
