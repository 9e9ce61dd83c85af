/*
 * Checks the dialog's draft, submits it with the dialog's reply target and keeps the counter and
 * button in sync with edits.
 */
package jp.bralevio.android.core.post

import jp.bralevio.android.core.analytic.AnalyticsDispatcher
import jp.bralevio.android.core.common.BanWordChecker

class PostSendPresenter(
  private val view: PostDialogView,
  private val postManager: PostSubmitter,
  private val appAnalytics: AnalyticsDispatcher,
  private val banWordChecker: BanWordChecker
) {
  /**
   * Blank text fails silently; a ban word fails with an error shown.
   */
  private fun isTextValid() =
    view.getText().run {
      when {
        isBlank() -> false
        banWordChecker.containsBanWord(this) -> {
          view.showBanWordError()
          false
        }
        else -> true
      }
    }

  fun onPostButtonClick() {
    // Tracked before validation, so rejected taps count as well.
    appAnalytics.trackScreen("post_send")

    if (isTextValid()) {
      postManager.submitPost(view.getText(), view.post)
      view.close()
    }
  }

  fun onTextChanged(text: String) {
    view.updateButtonState()
    // Counts the raw edited text, while validation uses the view's normalized text.
    view.showCount(text.length)
  }
}
