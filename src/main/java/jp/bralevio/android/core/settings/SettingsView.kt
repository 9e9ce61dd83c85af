/*
 * Callbacks the presenter uses to render rows and ask for a report topic.
 */
package jp.bralevio.android.core.settings

import jp.bralevio.android.core.base.ScreenView

interface SettingsView : ScreenView {
    fun showItems(items: List<Any>)

    fun showReportTopicDialog()
}
