/*
 * Declares the call that makes the presenter rebuild the settings rows.
 */
package jp.bralevio.android.core.settings

interface SettingsPresenter {
    fun loadItems()
}
