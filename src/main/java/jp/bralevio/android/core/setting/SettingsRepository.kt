package jp.bralevio.android.core.setting

/**
 * The rows of the settings screen, built again on each call from the current user and settings.
 */
interface SettingsRepository {
    fun getItems(): List<Any>
}
