/*
 * Builds the settings screen as a list of row models, each carrying its own click action, and
 * publishes that list into the view model's state. The rows are built once, when loadItems is
 * called, so the list stays empty until the screen calls it. While the view observes, any account
 * event closes the screen. Both VIP entry points, the banner and the row, send the user through
 * onVipClick, which checks VIP status again at click time.
 */
package jp.bralevio.android.core.newsetting

import ui.DialogManager as DialogController
import alert.GiftDialog
import android.content.Intent
import ui.DialogButton as DialogAction
import feature.FeatureConfig
import feature.FeatureToggle
import gift.GiftNavigator
import jp.bralevio.android.core.model.ReportTopic as ReportInquiryType
import interactor.UserInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.bralevio.android.core.common.Navigator
import jp.bralevio.android.core.common.SingleFragmentActivity
import jp.bralevio.android.core.common.createIntent
import jp.bralevio.android.core.newsetting.account.AccountSettingsActivity
import jp.bralevio.android.core.newsetting.privacy.PrivacySettingsFragment
import jp.bralevio.android.core.newsetting.pushnotification.PushNotificationSettingsFragment
import jp.bralevio.android.core.report.ReportInquiryActivity
import jp.bralevio.common.viewmodel.BaseViewModel
import app.logging.DeviceInfo
import resource.StringSource
import settingitem.BannerItem
import settingitem.SettingItem
import settingitem.VersionItem
import viewstate.CommonState as ToolbarConfig
import tracking.Analytics
import tracking.AnalyticsEvent
import viewconfig.NotificationsViewConfig
import vipitem.VipSettingItem

/**
 * The state starts empty, and the toolbar title is resolved once, at construction.
 */
class NewSettingsViewModel(
    private val device: DeviceInfo,
    private val userInteractor: UserInteractor,
    private val analytics: Analytics,
    private val featureConfig: FeatureConfig,
    private val featureToggle: FeatureToggle,
    private val navigator: Navigator,
    private val giftNavigator: GiftNavigator,
    private val dialog: DialogController,
    private val stringSource: StringSource,
    private val giftDialog: GiftDialog,
    private val notificationsViewConfig: NotificationsViewConfig
) : BaseViewModel<NewSettingsViewModel.State>(State(), ToolbarConfig(title = stringSource.get(2131886539))) {

    /**
     * The rows have no shared type here, so banners, setting rows, the VIP row and the version row
     * are all held as Any.
     */
    data class State(
        val items: List<Any> = emptyList()
    )

    fun loadItems() {
        /**
         * The user is read once, so the banner choice and the VIP flag are a snapshot that only
         * changes when loadItems runs again.
         */
        val me = userInteractor.userStore.currentUser()
        /**
         * A missing user counts as not VIP.
         */
        val isVip = me?.vip == true
        val isYayTag = featureConfig.yayBannerEnabled && !navigator.isYayAppInstalled()
        /**
         * takeIf yields null when the banner should be hidden, and listOfNotNull then drops it.
         */
        val yayTagOrNull = BannerItem(2131558696, navigator::goYayAppOrStoreIfNotInstalled).takeIf { isYayTag }
        /**
         * This banner is hidden when the other banner shows or the user is already VIP, so at most
         * one banner appears. For example, with the flag on, the app not installed and a VIP user,
         * only the first banner shows. With the flag off and a non-VIP user, only this banner
         * shows.
         */
        val vipServicesOrNull = BannerItem(2131558695) {
            analytics.track(AnalyticsEvent.vipBannerTap)
            onVipClick()
        }.takeUnless { isYayTag || isVip }

        /**
         * listOfNotNull drops every null entry, which covers the unchosen banners and the rows
         * that resolve their title and then yield null.
         */
        val items = listOfNotNull(
            // banner
            yayTagOrNull,

            // Upgrade plan
            vipServicesOrNull,

            // section 1
            SettingItem(stringSource.get(2131886447), null, false, onClick = {
                userInteractor.accountSettingsOpened.onNext(Unit)
                val activity = navigator.activityProvider.currentActivity()
                if (activity != null) {
                    // If no activity is current, the tap does nothing.
                    navigator.startActivity(Intent(activity, AccountSettingsActivity::class.java), null, false)
                }
            }),
            VipSettingItem(2131886552, false, isVip, {
                // The row and the banner track different events but share the same VIP handling.
                analytics.track(AnalyticsEvent.vipSettingTap)
                onVipClick()
            }),
            SettingItem(stringSource.get(2131886828), null, false, onClick = {
                val args = SingleFragmentActivity.Args(PushNotificationSettingsFragment::class.java.name, false, null)
                val activity = navigator.activityProvider.currentActivity()
                if (activity != null) {
                    // The target fragment is named by its class name in the Args that
                    // SingleFragmentActivity receives.
                    navigator.startActivity(createIntent(activity, SingleFragmentActivity::class.java, args), null, false)
                }
            }),
            SettingItem(stringSource.get(2131886830), null, false, onClick = {
                val args = SingleFragmentActivity.Args(PrivacySettingsFragment::class.java.name, false, null)
                val activity = navigator.activityProvider.currentActivity()
                if (activity != null) {
                    navigator.startActivity(createIntent(activity, SingleFragmentActivity::class.java, args), null, false)
                }
            }),
            // Disabled rows: only their titles are resolved
            stringSource.get(2131886646).let { null },
            stringSource.get(2131886821).let { null },
            stringSource.get(2131886645).let { null },
            SettingItem(stringSource.get(2131886820), null, false, onClick = {
                analytics.track(AnalyticsEvent.helpTap)
                navigator.goHelp()
            }),
            SettingItem(stringSource.get(2131886818), null, false, onClick = {
                analytics.track(AnalyticsEvent.reportInquiryTap)
                dialog.showDialog(
                    titleRes = 2131886756,
                    items = ReportInquiryType.values().map { type ->
                        DialogAction(type.stringId, onClick = {
                            ReportInquiryActivity.start(navigator.requireActivity(), type, null)
                        })
                    }
                )
            }),
            SettingItem(stringSource.get(2131886814), null, false, onClick = navigator::goAppInfoSettings),

            // section 2
            SettingItem(stringSource.get(2131886829), null, false, onClick = navigator::goOtherSettings),

            // section 3
            VersionItem("${device.appVersionName} (5181)", true),
        )

        /**
         * copy replaces only items and keeps any other state fields as they are.
         */
        _state.value = _state.value.copy(items = items)
    }

    override fun onViewStartObserving() {
        // Every emission closes the screen, whatever the event carries, and observeOn makes
        // closeScreen run on the main thread.
        val notificationPermissionSubscription = userInteractor.accountEvents
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { closeScreen() }

        // The subscription is tied to the view model and disposed when it is cleared.
        disposeOnCleared(notificationPermissionSubscription)
    }

    private fun onVipClick() {
        // The user is looked up again here instead of reusing the snapshot from loadItems, so a
        // status change after the list was built is still respected.
        val user = userInteractor.requireUser()

        if (user.vip) {
            // An existing VIP gets a confirmation dialog whose positive button leads to the cancel
            // flow. The negative button has no action of its own.
            dialog.showDialog(
                titleRes = 2131886901,
                messageRes = 2131886900,
                positiveButton = DialogAction(2131886536, onClick = navigator::goVipCancel),
                negativeButton = DialogAction(2131886455)
            )
        } else {
            navigator.goVipPurchase(null)
        }
    }
}
