/*
 * Builds the chat privacy screen from two toggles, a description row and an optional ID-check row,
 * and saves only the toggles that changed once the screen is left. onEnter seeds initialSettings
 * from the current user. The observer on initialSettings copies that map into settings, and the
 * observer on settings redraws through showSettings. A toggle click replaces settings with one
 * flipped entry, which triggers another redraw. onLeave compares settings with initialSettings,
 * sends each differing entry, then refetches the profile.
 */
package jp.bralevio.android.core.chat.privacy

import app.logging.ignoreResult
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.R
import jp.bralevio.android.core.analytic.AnalyticsDispatcher
import jp.bralevio.android.core.common.titleId
import jp.bralevio.android.core.common.menu.ButtonItem
import jp.bralevio.android.core.common.menu.SettingItemFactory
import jp.bralevio.android.core.idcardcheck.IdCardCheckPresenter
import jp.bralevio.android.core.setting.SettingItem
import jp.bralevio.android.core.settings.notification.NotificationSetting
import jp.bralevio.android.core.user.UserRepository
import kotlin.properties.Delegates

class PrivacySettingsPresenter(
    private val featureConfig: FeatureFlags,
    private val userInteractor: UserRepository,
    private val appAnalytics: AnalyticsDispatcher,
    private val idCardCheckNavigator: IdCardCheckPresenter,
    private val view: ChatSettingsView
) : ChatSettingsPresenter {
    /**
     * Assigning here also overwrites settings with the same map, so each onEnter discards unsaved
     * toggles and causes the first render.
     */
    private var initialSettings: Map<NotificationSetting, Boolean> by Delegates.observable(emptyMap()) { _, _, newValue ->
        settings = newValue
    }
    /**
     * Every assignment rebuilds and re-shows the whole item list, even when the new map equals the
     * old one.
     */
    private var settings: Map<NotificationSetting, Boolean> by Delegates.observable(emptyMap()) { _, _, _ ->
        showSettings()
    }

    /**
     * Before onEnter the map is empty, so checked is null: the item is disabled and closeOnClick
     * is false.
     */
    private fun createSettingItem(setting: NotificationSetting): ButtonItem {
        val checked = settings[setting]
        return ButtonItem(
            itemId = setting.titleId(),
            enabled = checked != null,
            closeOnClick = checked ?: false
        ) {
            // The click flips the value captured when the item was built; the redraw that follows
            // builds a new item with the new value, so a true item stores false, redraws, and its
            // next click stores true.
            settings += setting to !checked!!
        }
    }

    private fun saveChangedSettings() {
        // Only entries whose value differs from the start are sent; for example, starting with
        // {MUTUAL_CHAT=true, ALLOW_INCOMING_CALLS=false} and ending with both true sends just
        // ALLOW_INCOMING_CALLS. MUTUAL_CHAT is inverted back before sending, and onErrorComplete
        // keeps one failed update from stopping the others or the profile refetch.
        Observable.fromIterable(
            settings
                .filterKeys { initialSettings[it] != settings[it] }
                .entries
        )
            .observeOn(Schedulers.io())
            .flatMapCompletable { (setting, value) ->
                userInteractor
                    .setAdditionalSetting(setting, if (setting == NotificationSetting.MUTUAL_CHAT) !value else value)
                    .onErrorComplete()
            }
            .andThen(userInteractor.fetchUserProfile(userInteractor.requireCurrentUser.id))
            .subscribe({ }, { })
            .ignoreResult("don't add disposable because view might be destroyed")
    }

    private fun showSettings() {
        // The ID-check row appears only when showAds is set; otherwise takeIf yields null and
        // listOfNotNull drops it.
        val items = listOfNotNull(
            createSettingItem(NotificationSetting.MUTUAL_CHAT),
            SettingItemFactory.createTextStyle(R.string.core_setting_privacy_mutual_chat_description),
            createSettingItem(NotificationSetting.ALLOW_INCOMING_CALLS),
            SettingItem(
                title = view.getString(R.string.id_card_check_common_title),
                checked = true,
                enabled = idCardCheckNavigator.needsAgeUpdate(),
                onClick = {
                    appAnalytics.trackScreen("setting_id_check_click")
                    view.showIdCardCheck()
                }
            ).takeIf { featureConfig.showAds }
        )
        view.showItems(items)
    }

    override fun onEnter() {
        // The user's mutualChat flag is stored inverted, matching the inversion applied again when
        // saving.
        initialSettings = mapOf(
            NotificationSetting.MUTUAL_CHAT to !userInteractor.requireCurrentUser.mutualChat, /* The setting is inverted */
            NotificationSetting.ALLOW_INCOMING_CALLS to userInteractor.requireCurrentUser.phoneOn
        )
    }

    override fun onLeave() {
        saveChangedSettings()
    }
}
