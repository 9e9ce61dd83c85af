/*
 * Callbacks PostSendPresenter uses to read the draft and drive the dialog.
 */
package jp.bralevio.android.core.post

import jp.bralevio.android.core.model.Post

interface PostDialogView {
  val post: Post?
  fun close()
  fun showCount(count: Int)
  fun getText(): String
  fun updateButtonState()
  fun showBanWordError()
}
