/*
 * Screen actions that the settings logic can request, such as refreshing the rows, opening dialogs
 * or closing.
 */
package jp.bralevio.android.core.setting

import jp.bralevio.android.core.base.ScreenView

interface SettingsView : ScreenView {
    fun showReportDialog()
    fun applyTheme()
    fun refreshSettings()
    fun close()
    fun startIdCardCheck()
}
