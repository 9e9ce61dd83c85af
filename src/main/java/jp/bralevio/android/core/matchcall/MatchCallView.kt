/*
 * Declares what a match-call screen must render or do: the other user and their gender, the mic
 * and speaker states, the waiting sound, the floating call view, the timed accept dialog,
 * disconnection and call start.
 */
package jp.bralevio.android.core.matchcall

import jp.bralevio.android.core.base.ScreenView
import jp.bralevio.android.core.model.Gender
import jp.bralevio.android.core.model.realm.User

interface MatchCallView : ScreenView {
  fun showGender(gender: Gender)
  fun setMicOffActivated(activated: Boolean)
  fun setSpeakerOnActivated(activated: Boolean)
  fun showUser(user: User)
  fun startWaitingSound()
  fun hideFloatingCallView()
  fun showFloatingCallView()
  fun close()
  fun stopWaitingSound()
  fun showAcceptCallDialog(
    user: User,
    timeoutSeconds: Long,
    onAccept: () -> Unit,
    onCancel: () -> Unit
  )

  /**
   * Dismisses the dialog that showAcceptCallDialog opened, if any.
   */
  fun dismissAcceptCallDialog()
  fun showDisconnected()
  fun onCallStarted()
}
