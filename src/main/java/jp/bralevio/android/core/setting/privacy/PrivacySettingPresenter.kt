/*
 * Builds the privacy screen rows from the current user and the additional settings, keeps the
 * user's edits in memory and writes back only the differences. Each initial value feeds its edited
 * counterpart through observable delegates, and every change to an edited value re-renders the
 * whole list through the view. loadSettings must run before saveChanges, because saving compares
 * against the initial values that loadSettings sets.
 */
package jp.bralevio.android.core.setting.privacy

import androidx.annotation.StringRes
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.analytic.AnalyticsDispatcher
import jp.bralevio.android.core.common.titleId
import jp.bralevio.android.core.common.menu.ButtonItem
import jp.bralevio.android.core.common.menu.SettingItemFactory
import jp.bralevio.android.core.common.menu.TextStyle
import jp.bralevio.android.core.setting.SettingItem
import jp.bralevio.android.core.settings.notification.NotificationSetting
import jp.bralevio.android.core.user.UserRepository
import kotlin.properties.Delegates.observable
import app.logging.ignoreResult

class PrivacySettingPresenter(
    private val view: PrivacyView,
    private val userInteractor: UserRepository,
    private val appAnalytics: AnalyticsDispatcher
) : PrivacyPresenter {

    /**
     * Assigning an initial value resets the edited copy to it, which in turn triggers renderItems,
     * so any edits made so far are discarded.
     */
    private var initialSettings: Map<NotificationSetting, Boolean> by observable(emptyMap()) { _, _, _ -> settings = initialSettings }
    private var initialIsFollowPermissionOn: Boolean by observable(false) { _, _, _ -> isFollowPermissionOn = initialIsFollowPermissionOn }

    private var settings: Map<NotificationSetting, Boolean> by observable(emptyMap()) { _, _, _ -> renderItems() }
    private var isFollowPermissionOn: Boolean by observable(false) { _, _, _ -> renderItems() }

    private fun createDescriptionItem(@StringRes descriptionRes: Int): TextStyle {
        return SettingItemFactory.createTextStyle(descriptionRes)
    }

    private fun createFollowPermissionItem(): ButtonItem {
        return ButtonItem(
            itemId = StringResources.core_setting_privacy_follow_permission,
            closeOnClick = isFollowPermissionOn,
            onClick = { isFollowPermissionOn = !isFollowPermissionOn }
        )
    }

    private fun createToggleItem(notificationSetting: NotificationSetting): ButtonItem {
        // A missing value, such as VIP_INVISIBLE_FOOTPRINT before additionalSettings answers,
        // yields a disabled item. The click flips the value captured at render time, which stays
        // current because every change re-renders.
        val on = settings[notificationSetting]
        return ButtonItem(
            itemId = notificationSetting.titleId(),
            enabled = on != null,
            closeOnClick = on ?: false,
            onClick = { settings += notificationSetting to !on!! }
        )
    }

    private fun saveFollowPermission() {
        if (initialIsFollowPermissionOn != isFollowPermissionOn) userInteractor.setFollowPermissionOn(isFollowPermissionOn).subscribe()
            .ignoreResult("don't add disposable because view might be destroyed")
    }

    private fun saveChangedSettings() {
        // Keeps only settings that differ from their initial value. For example, MUTUAL_CHAT false
        // initially and true now gives {MUTUAL_CHAT=true}, while an unchanged ALLOW_INCOMING_CALLS
        // is left out.
        val changes = LinkedHashMap<NotificationSetting, Boolean>()
        settings.forEach {
            if (initialSettings[it.key] != it.value) {
                changes[it.key] = it.value
            }
        }
        // These two settings are the ones loadSettings reads from the current user, so a change to
        // either triggers a profile refetch once every write has completed. An error in any write
        // ends the chain before the refetch.
        val callOrMessageChanged = changes.keys.any { it == NotificationSetting.ALLOW_INCOMING_CALLS || it == NotificationSetting.MUTUAL_CHAT }
        Observable.fromIterable(changes.entries).subscribeOn(Schedulers.io()).flatMapCompletable {
            val (setting, value) = it
            // MUTUAL_CHAT is kept inverted relative to the user's mutualChat flag
            val validValue = if (setting == NotificationSetting.MUTUAL_CHAT) !value else value
            userInteractor.setAdditionalSetting(setting, validValue)
        }.andThen(if (callOrMessageChanged) {
            userInteractor.fetchUserProfile(userInteractor.requireCurrentUser.id).ignoreElement()
        } else {
            Completable.complete()
        }).subscribe().ignoreResult("don't add disposable because view might be destroyed")
    }

    private fun renderItems() {
        // Non-VIP users get neither the footprint toggle nor its description, because
        // listOfNotNull drops the nulls.
        val isVip = userInteractor.requireCurrentUser.vip
        val items = listOfNotNull(
            createFollowPermissionItem(),
            createDescriptionItem(StringResources.core_setting_privacy_follow_permission_description),
            createToggleItem(NotificationSetting.MUTUAL_CHAT),
            createDescriptionItem(StringResources.core_setting_privacy_mutual_chat_description),
            createToggleItem(NotificationSetting.ALLOW_INCOMING_CALLS),
            if (isVip) createToggleItem(NotificationSetting.VIP_INVISIBLE_FOOTPRINT) else null,
            if (isVip) createDescriptionItem(StringResources.core_setting_privacy_footprint_setting_description) else null,
            SettingItem(view.getString(StringResources.core_setting_blocking), checked = true) {
                appAnalytics.trackScreen("setting_blocked_users_click")
                view.appSettings.openBlockList()
            }
        )
        view.showSettings(items)
    }

    override fun loadSettings() {
        initialIsFollowPermissionOn = userInteractor.requireCurrentUser.isPrivate
        // MUTUAL_CHAT starts as the negated mutualChat flag, matching the negation on save. With
        // mutualChat true the toggle shows false, and turning the toggle on sends false.
        initialSettings = mapOf(
            NotificationSetting.MUTUAL_CHAT to !userInteractor.requireCurrentUser.mutualChat,
            NotificationSetting.ALLOW_INCOMING_CALLS to userInteractor.requireCurrentUser.phoneOn
        )
        userInteractor.additionalSettings
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { response ->
                val edited = settings
                initialSettings = initialSettings + listOf(NotificationSetting.VIP_INVISIBLE_FOOTPRINT).associateWith { it.extractor(response) }
                settings += edited
            }
            .subscribe({ }, { })
            .also(view::addDisposable)
    }

    override fun saveChanges() {
        // Both writes are fire-and-forget and run independently of each other.
        saveFollowPermission()
        saveChangedSettings()
    }
}
