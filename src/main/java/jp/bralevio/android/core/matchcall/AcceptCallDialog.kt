/*
 * Builds a dialog that cannot be dismissed by back press or outside tap and asks whether to accept
 * a call from the given user, with a per-second countdown on the accept button. createDialog
 * resets the state, wires the buttons and starts the countdown. Tapping accept switches to a
 * waiting message with a progress bar and restarts the countdown. The `accepted` flag is shared by
 * these paths: it blocks a second onAccept and stops the counter from rewriting the button label
 * once waiting.
 */
package jp.bralevio.android.core.matchcall

import android.app.Dialog
import android.content.Context
import android.view.View
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.common.AlertDialogViews
import jp.bralevio.android.core.common.UserInfoMessageView
import jp.bralevio.android.core.config.ActionSheetStyle
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.utils.view.BaseDialog
import jp.bralevio.android.utils.view.onClick

class AcceptCallDialog(
  private val context: Context,
  private val commonViewConfig: ActionSheetStyle,
  featureConfig: FeatureFlags,
  imageLoader: ImageLoader,
  private val user: User,
  private val timeoutSeconds: Long,
  private val onAccept: () -> Unit,
  private val onCancel: () -> Unit
) : BaseDialog() {
  private val dialogBuilder: UserInfoMessageView = UserInfoMessageView(context, imageLoader, featureConfig)
  private var viewHolder: AlertDialogViews? = null
  private var countdownDisposable: Disposable? = null
  /**
   * Set only by showWaitingState and cleared in createDialog, so a recreated dialog starts in the
   * accept state again.
   */
  private var accepted = false

  init {
    dialogBuilder.bindUser(user)
    dialogBuilder.setMessage(context.getString(StringResources.core_call_match_accept_dialog_message_talk))
  }

  private fun showWaitingState() {
    accepted = true
    // startCountdown disposes any running countdown first, so the waiting state gets a full
    // timeoutSeconds again rather than what was left.
    startCountdown()
    dialogBuilder.setMessage(context.getString(StringResources.core_call_match_accept_dialog_message_wait, user.nickname.orEmpty()))
    viewHolder?.run {
      // The label stays empty because updateAcceptButtonCounter skips writing while accepted is
      // true.
      buttonAction1.text = ""
      buttonAction4.setText(StringResources.common_cancel)
      progressBar.visibility = View.VISIBLE
    }
  }

  private fun startCountdown() {
    disposeCountdown()
    // The full value is shown before the first tick. With timeoutSeconds = 3 the label reads 3,
    // then ticks 0, 1 and 2 map to 2, 1 and 0, and completion after the third tick calls onCancel.
    // With 0, take completes at once and onCancel runs immediately.
    updateAcceptButtonCounter(timeoutSeconds)

    // 残り秒数を1秒ごとに表示し、終了時はキャンセル扱いにする
    countdownDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
      .take(timeoutSeconds)
      .map { (timeoutSeconds - 1 - it).coerceAtLeast(0) }
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        { count -> updateAcceptButtonCounter(count) },
        { },
        Action { onCancel() }
      )
  }

  private fun disposeCountdown() {
    countdownDisposable?.dispose()
    countdownDisposable = null
  }

  private fun updateAcceptButtonCounter(count: Long) {
    if (!accepted) {
      viewHolder?.buttonAction1?.text = context.getString(StringResources.core_call_match_accept_dialog_button_accept, count)
    }
  }

  override fun createDialog(): Dialog {
    accepted = false
    val dialog = Dialog(context)
    dialog.setCancelable(false)
    // Disposing on dismiss keeps the completion handler from calling onCancel after the dialog has
    // closed.
    dialog.setOnDismissListener {
      disposeCountdown()
    }
    viewHolder = AlertDialogViews(dialog, commonViewConfig, dialogBuilder.containerView)?.also {
      it.titleView.setText(StringResources.core_call_match_accept_dialog_title)
      it.buttonAction1.visibility = View.VISIBLE
      it.buttonAction1.onClick {
        if (!accepted) {
          showWaitingState()
          onAccept()
        }
      }
      it.buttonAction2.visibility = View.GONE
      it.buttonAction3.visibility = View.GONE
      it.buttonAction4.visibility = View.VISIBLE
      it.buttonAction4.setText(StringResources.core_call_match_accept_dialog_button_retry)
      // This calls onCancel without dismissing the dialog or stopping the countdown here.
      it.buttonAction4.onClick(onCancel)
    }
    // The countdown restarts on every createDialog, together with the accepted reset above.
    startCountdown()
    return dialog
  }
}
