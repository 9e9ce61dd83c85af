package jp.bralevio.android.core.newsetting.account

/**
 * The account-settings screen's logic: load builds the rows and fetches the phone status, refresh
 * rebuilds the rows from the stored user.
 */
interface AccountSettings {
    fun load()
    fun refresh()
}
