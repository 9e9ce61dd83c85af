/*
 * Contract through which the privacy screen's view asks for settings to be loaded and saved.
 */
package jp.bralevio.android.core.setting.privacy

interface PrivacyPresenter {
    fun loadSettings()
    fun saveChanges()
}
