/*
 * Lifecycle hooks the settings screen calls on entering and leaving.
 */
package jp.bralevio.android.core.chat.privacy

interface ChatSettingsPresenter {
    fun onLeave()
    fun onEnter()
}
