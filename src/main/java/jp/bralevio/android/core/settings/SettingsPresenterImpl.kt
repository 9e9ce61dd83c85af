/*
 * Builds the ordered list of settings rows and publishes it to the view. loadItems reads the
 * current user and the feature flags once and fills eleven slots in display order, putting null in
 * a slot whose banner is hidden. It then filters those nulls out before calling showItems. Row
 * click handlers route through the login gate, analytics and the view's appSettings navigation.
 * Both VIP entry points share onVipClick, which decides at click time what to show.
 */
package jp.bralevio.android.core.settings

import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.analytic.AnalyticsDispatcher
import jp.bralevio.android.core.common.LoginGate
import jp.bralevio.android.core.common.menu.ButtonItem
import jp.bralevio.android.core.setting.SettingButton
import jp.bralevio.android.core.setting.SettingItem
import jp.bralevio.android.core.setting.SettingLabel
import jp.bralevio.android.core.user.UserRepository
import app.logging.DeviceInfo

class SettingsPresenterImpl(
    private val view: SettingsView,
    private val device: DeviceInfo,
    private val loginChecker: LoginGate,
    private val userInteractor: UserRepository,
    private val appAnalytics: AnalyticsDispatcher,
    private val featureConfig: FeatureFlags,
) : SettingsPresenter {

    override fun loadItems() {
        val currentUser = userInteractor.currentUser
        // A missing user counts as non-VIP, so logged-out users still get the VIP promotion paths.
        val isUserVip = currentUser != null && currentUser.vip
        val shouldShowPromoteYay = featureConfig.showNotifications && !view.appSettings.isYayInstalled
        // The two banners never both appear. With the notifications flag on and YAY not installed,
        // only the YAY banner shows; otherwise a non-VIP user sees the VIP banner and a VIP user
        // sees neither.
        val shouldShowVipHeader = !shouldShowPromoteYay && !isUserVip
        // The capacity matches the eleven slots added below; hidden banners stay as null entries
        // until filterNotNull.
        val settings = ArrayList<Any?>(11).apply {
            // 1. YAY promote banner
            add(
                if (shouldShowPromoteYay) SettingButton(LayoutRes.core_item_promote_yay) {
                    view.appSettings.openYayApp()
                } else null
            )
            // 2. Vip promote banner
            add(
                if (shouldShowVipHeader) SettingButton(LayoutRes.core_item_promote_vip) {
                    onVipClick()
                } else null
            )
            // 3. Account
            add(
                SettingItem(
                    view.getString(StringResources.common_account),
                    checked = true,
                ) {
                    loginChecker.requireLogin(view.appSettings::openAccountSettings)
                }
            )
            // 4. Vip membership
            add(
                ButtonItem(
                    StringResources.common_vip_membership,
                    closeOnClick = isUserVip,
                ) {
                    onVipClick()
                }
            )
            // 5. Notification
            add(
                SettingItem(
                    view.getString(StringResources.core_setting_notification),
                    checked = true,
                ) {
                    loginChecker.requireLogin(view.appSettings::goPushNotificationSettings)
                }
            )
            // 6. Privacy & Security
            add(
                SettingItem(
                    view.getString(StringResources.core_setting_privacy_and_security),
                    checked = true,
                ) {
                    loginChecker.requireLogin(view.appSettings::goPrivacySettings)
                }
            )
            // 7. FAQ
            add(
                SettingItem(
                    view.getString(StringResources.core_setting_faq),
                    checked = true,
                ) {
                    appAnalytics.trackScreen("setting_faq_click")
                    view.appSettings.openFaq()
                }
            )
            // 8. Contact Us
            add(
                SettingItem(
                    view.getString(StringResources.core_setting_contact),
                    checked = true,
                ) {
                    appAnalytics.trackScreen("setting_contact_us_click")
                    // Rather than navigating directly, this asks the view to let the user pick a
                    // report topic first.
                    view.showReportTopicDialog()
                }
            )
            // 9. App info
            add(
                SettingItem(
                    view.getString(StringResources.core_setting_app_info),
                    checked = true,
                ) {
                    view.appSettings.openPlainFragment()
                }
            )
            // 10. Others
            add(
                SettingItem(
                    view.getString(StringResources.core_setting_others),
                    checked = true,
                ) {
                    view.appSettings.openEmptyFragment()
                }
            )
            // 11. App version
            add(SettingLabel("${device.appVersionName} (2159)", true))
        }
        // Dropping the nulls removes the hidden banners, so the view only receives rows to render;
        // with both banners hidden it gets nine rows.
        view.showItems(settings.filterNotNull())
    }

    // VIP members are offered the cancel dialog, everyone else goes to the membership screen.
    private fun onVipClick() {
        // The branch runs inside the block given to loginChecker.requireLogin and rereads VIP
        // status through requireCurrentUser at click time, not from the isUserVip snapshot taken
        // in loadItems.
        loginChecker.requireLogin {
            if (userInteractor.requireCurrentUser.vip) {
                view.errorHandler.showDialogFromResources(
                    titleRes = StringResources.core_vip_cancel_dialog_title,
                    messageRes = StringResources.core_vip_cancel_dialog_message,
                    positiveButtonRes = StringResources.common_see_details,
                    negativeButtonRes = StringResources.common_cancel,
                    onPositiveButtonClick = view.appSettings::goVipCancel
                )
            } else {
                view.appSettings.openVip()
            }
        }
    }
}
