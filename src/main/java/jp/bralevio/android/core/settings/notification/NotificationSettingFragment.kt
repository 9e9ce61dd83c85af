/*
 * On view creation the additional settings are fetched from UserRepository and cached. renderItems
 * then builds a master ButtonItem plus one SettingItemFactory row per TYPES entry. The master
 * state is read from the repository on every render, while each type's state comes from the cached
 * settings through its extractor. All subscriptions go through addDisposable.
 */
package jp.bralevio.android.core.settings.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.api.AdditionalSettingsResponse
import jp.bralevio.android.core.base.BaseFragment
import jp.bralevio.android.core.common.item.SwitchHolder
import jp.bralevio.android.core.common.menu.ButtonItem
import jp.bralevio.android.core.common.menu.SettingItemFactory
import jp.bralevio.android.core.user.UserRepository
import jp.bralevio.android.utils.view.BindingAdapter
import jp.bralevio.android.utils.view.DividerDecoration
import org.koin.android.ext.android.inject

/**
 * Push-notification settings: the master switch, then one switch per notification type, which is
 * enabled only while push notifications are on. Each tap is sent at once and the rows are then
 * read again from the server.
 */
class NotificationSettingFragment : BaseFragment() {

    /**
     * Supplies both the fetched settings and the push on/off state.
     */
    private val userInteractor: UserRepository by inject()

    /**
     * Every row, the master row included, is bound by SwitchHolder.
     */
    private val adapter = BindingAdapter(::SwitchHolder)

    /**
     * Null until the first fetch succeeds; renderItems draws nothing before then.
     */
    private var settings: AdditionalSettingsResponse.Settings? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RecyclerView(requireContext()).apply {
            adapter = this@NotificationSettingFragment.adapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerDecoration(ColorRes.core_divider, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle(StringResources.core_setting_notification)
        loadSettings()
    }

    private fun loadSettings() {
        // Results arrive on the main thread because they replace the adapter's rows. A failure
        // goes to showError and leaves the earlier rows in place.
        addDisposable(userInteractor.additionalSettings
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                settings = it
                renderItems()
            }, ::showError))
    }

    private fun renderItems() {
        // Read fresh on each render, so after the master call succeeds the rows follow the new
        // state without fetching the settings again.
        val pushOn = userInteractor.isPushNotificationOn()
        val loaded = settings ?: return
        // The master row comes first, and closeOnClick carries its on state. A tap asks for the
        // opposite state: with pushOn false, it calls setPushNotificationEnabled(true).
        adapter.items = listOf(
            ButtonItem(
                itemId = StringResources.core_setting_notification,
                closeOnClick = pushOn,
                onClick = { setPushNotificationEnabled(!pushOn) }
            )
        ) + TYPES.map {
            // Each type row is disabled while pushOn is false and shows extractor(loaded). A
            // change fetches all settings again through loadSettings.
            SettingItemFactory.createSettingItem(
                this,
                userInteractor = userInteractor,
                setting = it,
                enabled = pushOn,
                closeOnClick = it.extractor(loaded),
                onSettingChange = ::loadSettings
            )
        }
    }

    private fun setPushNotificationEnabled(enabled: Boolean) {
        // Success re-renders from the cached settings; per-type values are not fetched again.
        addDisposable(userInteractor.setAllNotificationsEnabled(enabled)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ renderItems() }, ::showError))
    }

    private companion object {
        /**
         * Decides which NotificationSetting values get a row, and in what order. Values left out,
         * such as MUTUAL_CHAT or BIRTHDAY_TO_FOLLOWERS, get none here.
         */
        val TYPES = listOf(
            NotificationSetting.NOTIFICATION_LIKE,
            NotificationSetting.NOTIFICATION_REPLY,
            NotificationSetting.NOTIFICATION_FOLLOW,
            NotificationSetting.NOTIFICATION_FOLLOW_REQUEST,
            NotificationSetting.NOTIFICATION_FOLLOW_ACCEPT,
            NotificationSetting.NOTIFICATION_FOOTPRINT,
            NotificationSetting.NOTIFICATION_DAILY_SUMMARY,
            NotificationSetting.NOTIFICATION_CHAT,
            NotificationSetting.NOTIFICATION_CALLS_INVITATION,
            NotificationSetting.NOTIFICATION_PROFILE_SCREENSHOT
        )
    }
}
