package jp.bralevio.android.core.newsetting.account

import jp.bralevio.android.core.base.ScreenView

/**
 * The account-settings screen; the rows may hold nulls for rows that a feature flag hides.
 */
interface AccountSettingView : ScreenView {
    fun setItems(items: List<Any?>)
    fun openIdCardCheck()
    fun connectAccountWithTwitter()
    fun connectAccountWithLine()
    fun closeScreen()
}
