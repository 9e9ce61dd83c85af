/*
 * Builds the rows of the push notification settings screen and sends switch taps to the server.
 * onViewStartObserving loads the per-type settings into the settings map. Every change then goes
 * through updateItems, which rebuilds the whole list from that map and the user's push state and
 * publishes it as State. The main switch changes the global push setting, while each per-type
 * switch sends only its own setting. Each observer is registered with disposeOnCleared.
 */
package jp.bralevio.android.core.newsetting.pushnotification

import tracking.Analytics
import tracking.AnalyticsEvent
import tracking.AnalyticsParams
import feature.FeatureConfig
import toggle.FlaggedItem
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.R
import jp.bralevio.android.core.api.AdditionalSettingsResponse
import jp.bralevio.common.viewmodel.BaseViewModel
import jp.bralevio.android.core.common.titleId
import jp.bralevio.android.core.settings.notification.NotificationSetting
import resource.StringSource
import viewstate.CommonState as ToolbarConfig
import interactor.UserInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PushNotificationViewModel(
    stringSource: StringSource,
    private val userInteractor: UserInteractor,
    private val analytics: Analytics,
    private val corePreferences: CorePreferences,
    private val featureConfig: FeatureConfig,
) : BaseViewModel<PushNotificationViewModel.State>(
    State(),
    ToolbarConfig(title = stringSource.getString(R.string.title_notification))
) {

    data class State(
        val items: List<FlaggedItem> = emptyList(),
    )

    /**
     * Per-type flags as last loaded or written back by a tap. The map is empty until the first
     * load, so until then every per-type row is built disabled and off.
     */
    private var settings: Map<NotificationSetting, Boolean> = emptyMap()

    private fun createAdditionalSettingSwitch(setting: NotificationSetting): FlaggedItem {
        /**
         * The row is enabled only when this setting has been loaded and global push is on. A
         * missing entry is shown as off.
         */
        val flag = settings[setting]
        return FlaggedItem(
            setting.titleId(),
            flag != null && userInteractor.isPushNotificationEnabled(),
            flag ?: false,
        ) {
            // Negates the flag captured when this row was built, so a row built with true sends
            // false. The map and the rows change only inside the observer's lambda.
            val newFlag = !flag!!
            val observer = userInteractor.updateAdditionalSetting(setting, newFlag)
                .observeOn(AndroidSchedulers.mainThread())
                .withProgress(R.string.message_loading)
                .subscribe({
                    settings = settings.plus(setting to newFlag)
                    updateItems()
                }, {
                    updateItems()
                })
            disposeOnCleared(observer)
        }
    }

    private fun createMainSettingSwitch(): FlaggedItem {
        // The main switch is enabled only while a user is stored, and its checked state mirrors
        // the current global push setting.
        val enabled = userInteractor.userStore.getUser() != null
        return FlaggedItem(
            R.string.setting_push_notification,
            enabled,
            userInteractor.isPushNotificationEnabled(),
        ) {
            // 1 turns push notifications on, 0 turns them off
            val value = if (!userInteractor.isPushNotificationEnabled()) 1 else 0
            val params = AnalyticsParams()
            params.value = value.toString()
            analytics.log(AnalyticsEvent("setting_notification_change", params.build()))
            // The update is combined with userInteractor.refresh(true). The observer does not
            // store value anywhere. It only rebuilds the rows, which read push state from
            // userInteractor again.
            val update = userInteractor.api.setAllNotificationsEnabled(value)
                .andThen(userInteractor.refreshUser(true))
                .subscribeOn(Schedulers.io())
            val observer = update.observeOn(AndroidSchedulers.mainThread())
                .withProgress(R.string.message_loading)
                .subscribe({
                    updateItems()
                }, {
                    updateItems()
                })
            disposeOnCleared(observer)
        }
    }

    private fun updateItems() {
        // Rebuilds every row, with the main switch first and the per-type settings in this fixed
        // order. Each per-type row reads isPushNotificationEnabled, so toggling the main switch
        // also enables or disables every row below it.
        _state.value = State(
            items = listOf(
                createMainSettingSwitch(),
                createAdditionalSettingSwitch(NotificationSetting.NOTIFICATION_LIKE),
                createAdditionalSettingSwitch(NotificationSetting.NOTIFICATION_REPLY),
                createAdditionalSettingSwitch(NotificationSetting.NOTIFICATION_FOLLOW),
                createAdditionalSettingSwitch(NotificationSetting.NOTIFICATION_FOLLOW_REQUEST),
                createAdditionalSettingSwitch(NotificationSetting.NOTIFICATION_FOLLOW_ACCEPT),
                createAdditionalSettingSwitch(NotificationSetting.NOTIFICATION_FOOTPRINT),
                createAdditionalSettingSwitch(NotificationSetting.NOTIFICATION_DAILY_SUMMARY),
                createAdditionalSettingSwitch(NotificationSetting.NOTIFICATION_CHAT),
                createAdditionalSettingSwitch(NotificationSetting.NOTIFICATION_CALLS_INVITATION),
                createAdditionalSettingSwitch(NotificationSetting.NOTIFICATION_PROFILE_SCREENSHOT),
            )
        )
    }

    override fun onViewStartObserving() {
        val single = userInteractor.getAdditionalSettings()
            .observeOn(AndroidSchedulers.mainThread())
        val onSuccess = { result: AdditionalSettingsResponse.Settings ->
            val map = NotificationSetting.values().map {
                it to it.extractor.invoke(result)
            }.toMap()
            settings = if (settings.isEmpty()) {
                map
            } else {
                settings.plus(map)
            }
            updateItems()
        }
        val observer = single.subscribe(onSuccess, { updateItems() })
        disposeOnCleared(observer)
    }
}
