/*
 * View side of the privacy screen, receiving the rendered rows to display.
 */
package jp.bralevio.android.core.setting.privacy

import jp.bralevio.android.core.base.ScreenView

interface PrivacyView : ScreenView {
    fun showSettings(items: List<Any>)
}
