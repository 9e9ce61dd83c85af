/*
 * Callbacks the settings presenter uses to fill rows and start the ID check.
 */
package jp.bralevio.android.core.chat.privacy

import jp.bralevio.android.core.base.ScreenView

interface ChatSettingsView : ScreenView {

    fun showItems(items: List<Any>)

    fun showIdCardCheck()
}
