/*
 * Declares the operations a match-call screen drives: queries, menu, audio toggles, hang-up and
 * lifecycle.
 */
package jp.bralevio.android.core.matchcall

interface MatchCallPresenter {
  fun getCallDuration(): Long
  fun getInfo(): MatchCallInfo?

  fun showUserMenu()

  fun hangUp()

  fun toggleMicrophone()

  fun onRecreated()

  fun toggleSpeaker()

  fun onStop()

  fun onDestroy()

  fun start(rejoin: Boolean)
}
