/*
 * Builds the settings screen as one flat list of rows and carries out what each row does. getItems
 * reads the current user once and joins three sections in order: account, app info and others.
 * Rows that need a logged-in user or an enabled feature flag are left as null and then dropped by
 * listOfNotNull. Most click handlers first record an analytics screen event and then hand off to
 * the view's navigation or dialog helpers. Account deletion, logout and the two switches call
 * repository streams, observe results on the Android main thread and register each subscription
 * with the view through addDisposable.
 */
package jp.bralevio.android.core.setting

import app.logging.DeviceInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.R
import jp.bralevio.android.core.analytic.AnalyticsDispatcher
import jp.bralevio.android.core.analytic.AnalyticsEvent
import jp.bralevio.android.core.common.menu.TextItem
import jp.bralevio.android.core.idcardcheck.IdCardCheckNavigator
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.user.UserRepository
import jp.bralevio.android.utils.view.NightMode

/**
 * Titles are resolved through view.getString when getItems runs, but the dark-theme row's value is
 * a lambda that is read later, so only that text follows preference changes without a rebuild.
 */
internal class SettingPresenter(
    private val appConfig: AppConfig,
    private val device: DeviceInfo,
    private val featureConfig: FeatureFlags,
    private val corePreferences: CorePreferences,
    private val userInteractor: UserRepository,
    private val appAnalytics: AnalyticsDispatcher,
    private val idCardCheckNavigator: IdCardCheckNavigator,
    private val view: SettingsView
) : SettingsRepository {

    /**
     * The current user is read once here and passed to both user-dependent sections, so a list
     * built while logged out keeps its logged-out rows until getItems is called again.
     */
    override fun getItems(): List<Any> {
        val user = userInteractor.currentUser
        return buildAccountItems(user) + buildAppItems() + buildOthersItems(user)
    }

    /**
     * Example: logged out with showNotifications off, the promote button, ID check, blocking,
     * notification and phone entries are all null, leaving three rows: the label, profile and data
     * takeover.
     */
    private fun buildAccountItems(user: User?): List<Any> {
        val loggedIn = user != null
        return listOfNotNull(
            if (featureConfig.showNotifications) {
                SettingButton(R.layout.core_item_promote_yay, view.appSettings::openYayApp)
            } else {
                null
            },
            SettingLabel(view.getString(R.string.common_account)),
            SettingItem(title = view.getString(R.string.core_setting_profile), checked = true) {
                appAnalytics.trackScreen("setting_profile_click")
                view.appSettings.openProfileSettings()
            },
            if (loggedIn && featureConfig.showAds) {
                SettingItem(
                    title = view.getString(R.string.id_card_check_common_title),
                    checked = true,
                    enabled = idCardCheckNavigator.isIdCardCheckRequired(),
                    onClick = { appAnalytics.trackScreen("setting_id_check_click"); view.startIdCardCheck() }
                )
            } else {
                null
            },
            if (loggedIn) SettingItem(title = view.getString(R.string.core_setting_blocking), checked = true) {
                appAnalytics.trackScreen("setting_blocked_users_click")
                view.appSettings.openBlockList()
            } else null,
            SettingItem(title = view.getString(R.string.core_account_data_takeover), checked = true, onClick = this::onAccountTakeOverClicked),
            if (loggedIn) SettingSwitch(view.getString(R.string.core_setting_notification), PushNotificationOnProperty(userInteractor)) {
                onNotificationSettingChanged(it)
            } else null,
            if (loggedIn && featureConfig.showMatchCall) SettingSwitch(view.getString(R.string.core_setting_phone), PhoneOnProperty(userInteractor)) {
                onOneToOneCallSettingChanged(it)
            } else null
        )
    }

    /**
     * This section has no conditions and always yields seven entries: one label and six tappable
     * items.
     */
    private fun buildAppItems(): List<Any> = listOf(
        SettingLabel(view.getString(R.string.core_setting_info)),
        SettingItem(view.getString(R.string.core_setting_review_app)) {
            appAnalytics.trackScreen("setting_app_review_click")
            view.appSettings.openMarketPage()
        },
        SettingItem(view.getString(R.string.core_setting_share_app, view.getString(R.string.core_app_name))) {
            appAnalytics.trackScreen("setting_share_click")
            view.appSettings.shareReviewLink(appConfig.appSharingUrl)
        },
        SettingItem(view.getString(R.string.common_terms_of_use)) {
            appAnalytics.trackScreen("setting_toc_click")
            view.appSettings.openSignIn()
        },
        SettingItem(view.getString(R.string.common_privacy_policy)) {
            appAnalytics.trackScreen("setting_privacy_policy_click")
            view.appSettings.openHomeScreen()
        },
        SettingItem(view.getString(R.string.core_setting_contact_FAQ)) {
            appAnalytics.trackScreen("setting_faq_click")
            view.appSettings.openFaq()
        },
        SettingItem(view.getString(R.string.core_setting_contact)) {
            appAnalytics.trackScreen("setting_contact_us_click")
            view.showReportDialog()
        }
    )

    private fun buildOthersItems(user: User?): List<Any> {
        val loggedIn = user != null

        return listOfNotNull(
            SettingLabel(view.getString(R.string.common_others)),
            SettingItem(view.getString(R.string.core_setting_language), checked = true) {
                appAnalytics.trackScreen("setting_language_click")
                view.appSettings.openLanguageSettings()
            },
            SettingItem(title = view.getString(R.string.common_dark_theme), value = { view.getString(corePreferences.darkThemeMode.titleRes) }, onClick = { showDarkThemeDialog() }),
            if (loggedIn) SettingItem(view.getString(R.string.core_setting_account_delete)) {
                appAnalytics.trackScreen("setting_delete_account_click")
                showDeleteAccountDialog()
            } else null,
            SettingLabel(appVersionLabel(), enabled = true)
        )
    }

    /**
     * Runs only from the confirm button of showDeleteAccountDialog. doFinally hides progress after
     * both success and error, and success records the deletion before showing the thank-you
     * dialog.
     */
    private fun destroyAccount() {
        view.showMessage(view.getString(R.string.common_loading))

        view.addDisposable(userInteractor.deleteAccount()
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { view.hideProgress() }
            .subscribe({
                appAnalytics.trackScreen("account_delete")
                showThankYouDialog()
            }, { view.showError(it) }))
    }

    /**
     * Example: app name "X" with appVersionName "3.1.0" gives "X v3.1.0(2159)"; the parenthesised
     * part is fixed text, not read from the device.
     */
    private fun appVersionLabel(): String {
        val label = view.getString(R.string.core_app_name)
        val version = "v${device.appVersionName}(2159)"
        return "$label $version"
    }

    /**
     * Reached only from the confirm button in onAccountLogoutClicked. On success the view is
     * closed; errors go to showError.
     */
    private fun logoutAccount() {
        view.showMessage(view.getString(R.string.common_loading))

        view.addDisposable(userInteractor
            .logoutUser()
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { view.hideProgress() }
            .subscribe(view::close, { view.showError(it) }))
    }

    private fun onAccountLogoutClicked() {
        view.errorHandler.showDialogFromResources(
            titleRes = R.string.core_account_logout_dialog_title,
            positiveButtonRes = R.string.common_ok,
            negativeButtonRes = R.string.common_cancel,
            onPositiveButtonClick = this::logoutAccount
        )
    }

    /**
     * Logged out, the takeover screen opens directly with no menu. Otherwise a menu is built: a
     * registered user gets login-warning, edit and logout plus cancel (four items), and an
     * unregistered one gets login and save plus cancel (three).
     */
    private fun onAccountTakeOverClicked() {
        appAnalytics.trackScreen("setting_data_takeover_click")
        val user = userInteractor.currentUser
        if (user == null) {
            view.appSettings.openAccountTakeover()
            return
        }

        val items = mutableListOf<Pair<Int, () -> Unit>>()

        if (user.isRegistered) {
            items.add(R.string.core_setting_account_takeover_login to { view.appSettings.openAccountTakeover(isWarning = true) })
            items.add(R.string.core_setting_account_change to view.appSettings::openAccountEdit)
            items.add(R.string.common_logout to this::onAccountLogoutClicked)
        } else {
            items.add(R.string.core_setting_account_takeover_login to { view.appSettings.openAccountTakeover(isWarning = false) })
            items.add(R.string.core_setting_account_save to { view.appSettings.openAccountTakeover(isSave = true) })
        }

        items.add(R.string.common_cancel to { })

        view.errorHandler.showDialogFromResources(
            titleRes = 0,
            items = items.map { TextItem(styleResId = it.first, onClick = it.second) }
        )
    }

    /**
     * The analytics event is sent before the request, so it is recorded even if the update fails.
     * Success does nothing more, and a failure is not shown but makes the view rebuild its
     * settings list.
     */
    private fun onNotificationSettingChanged(enabled: Boolean) {
        appAnalytics.dispatchEvent(AnalyticsEvent.notificationSetting(enabled))

        view.addDisposable(userInteractor.setAllNotificationsEnabled(enabled)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { view.refreshSettings() }))
    }

    /**
     * Works the same way as onNotificationSettingChanged, but for the incoming-call setting.
     */
    private fun onOneToOneCallSettingChanged(enabled: Boolean) {
        appAnalytics.dispatchEvent(AnalyticsEvent.incomingCallsSetting(enabled))

        view.addDisposable(userInteractor.setIncomingCallsEnabled(enabled)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { view.refreshSettings() }))
    }

    private fun showDeleteAccountDialog() {
        // The user is checked again because they may have logged out after the list was built;
        // without a user no dialog appears.
        if (userInteractor.currentUser == null) return

        view.errorHandler.showDialogFromResources(
            titleRes = R.string.core_setting_account_delete_before_title,
            positiveButtonRes = R.string.core_setting_account_delete,
            negativeButtonRes = R.string.common_cancel,
            onPositiveButtonClick = this::destroyAccount
        )
    }

    /**
     * One choice per NightMode value. Picking one saves it, applies the theme and refreshes the
     * list so the dark-theme row shows the new title.
     */
    private fun showDarkThemeDialog() {
        view.errorHandler.showDialogFromResources(
            titleRes = R.string.common_dark_theme,
            items = NightMode.values().map { TextItem(styleResId = it.titleRes) {
                corePreferences.darkThemeMode = it
                view.applyTheme()
                view.refreshSettings()
            } }
        )
    }

    /**
     * Not cancelable, so the account-deleted dialog leaves only its button, which closes the view.
     */
    private fun showThankYouDialog() {
        view.errorHandler.showDialogFromResources(
            cancelable = false,
            titleRes = R.string.core_setting_account_delete_after_title,
            messageRes = R.string.core_setting_account_delete_after_message,
            positiveButtonRes = R.string.common_gotit,
            onPositiveButtonClick = view::close
        )
    }
}
