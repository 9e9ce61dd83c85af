/*
 * Holds the chat switches in two maps. The first holds the values loaded when the screen opens.
 * The second holds the values as the user edits them. Every new value of the edited map rebuilds
 * the row list into the state. On close, the entries that differ from the loaded values are sent
 * through the user interactor, and the user is then refreshed.
 */
package jp.bralevio.android.core.chat.settings

import chatsetting.ChatSetting
import contentitem.ContentItem
import feature.FeatureConfig
import feature.FeatureToggle
import interactor.UserInteractor
import jp.bralevio.android.core.idcardcheck.IdCardCheckNavigator
import jp.bralevio.common.viewmodel.BaseViewModel
import kotlin.properties.Delegates
import listitem.IdentifiableItem
import settingtitle.toTitle
import resource.StringSource
import switchitem.FlaggedItem
import tracking.Analytics
import tracking.AnalyticsEvent
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * 設定画面VM
 */
class ChatSettingsViewModel(
    private val featureConfig: FeatureConfig,
    private val userInteractor: UserInteractor,
    private val analytics: Analytics,
    var idCardCheckNavigator: IdCardCheckNavigator,
    private val stringSource: StringSource,
    private val featureToggle: FeatureToggle,
) : BaseViewModel<ChatSettingsViewModel.State>(State()) {

    data class State(
        val items: List<Any> = emptyList()
    )

    /**
     * Assigning the loaded values also resets the edited map, which triggers the first render.
     */
    private var initialSettings: Map<ChatSetting, Boolean> by Delegates.observable(mapOf()) { _, _, new -> settings = new; }
    /**
     * The maps are replaced, never mutated, so that every change passes through this observer and
     * calls updateView.
     */
    private var settings: Map<ChatSetting, Boolean> by Delegates.observable(mapOf()) { _, _, _ ->
        updateView()
    }

    private fun updateView() {
        val mutualChatItem = createSwitchItem(ChatSetting.MUTUAL_CHAT)
        val callSettingsMenu = IdentifiableItem(titleResId = R.string.chat_settings_call_settings_title)
        val allowIncomingVoiceCallsItem = createSwitchItem(ChatSetting.ALLOW_INCOMING_VOICE_CALLS)
        val allowIncomingVideoCallsItem = createSwitchItem(ChatSetting.ALLOW_INCOMING_VIDEO_CALLS)
        val idCardCheckItem = ContentItem(
            title = stringSource.getString(R.string.chat_settings_id_card_check_title),
            status = idCardCheckNavigator.currentStatus(),
            onClick = {
                analytics.track(AnalyticsEvent.ID_CARD_CHECK_TAPPED)
                idCardCheckNavigator.openIdCardCheck()
            },
        )
        // listOfNotNull drops the ID card row unless both the feature config and the toggle allow
        // it.
        val items = listOfNotNull(
            mutualChatItem,
            callSettingsMenu,
            allowIncomingVoiceCallsItem,
            allowIncomingVideoCallsItem,
            if (featureConfig.isIdCardCheckEnabled && featureToggle.isIdCardCheckEnabled()) idCardCheckItem else null,
        )
        _state.value = _state.value.copy(items = items)
    }

    private fun createSwitchItem(setting: ChatSetting): FlaggedItem {
        // The value is null for a setting absent from the map, for example before onOpenScreen.
        // The switch is then hidden.
        val value: Boolean? = settings[setting]
        return FlaggedItem(
            title = setting.toTitle(),
            switchVisibility = value != null,
            isSwitchOn = value ?: false,
            onSwitchToggled = { settings = settings + (setting to (value ?: true).not()) }
        )
    }

    fun onOpenScreen() {
        // MUTUAL_CHATはユーザー設定の値を反転して保持する
        initialSettings = mapOf(
            ChatSetting.MUTUAL_CHAT to userInteractor.userSettings.mutualChat.not(),
            ChatSetting.ALLOW_INCOMING_VOICE_CALLS to userInteractor.userSettings.phoneOn,
            ChatSetting.ALLOW_INCOMING_VIDEO_CALLS to userInteractor.userSettings.videoOn,
        )
    }

    fun onCloseScreen() = updateChatSettingsIfChanged()

    private fun updateChatSettingsIfChanged() {
        // With no logged-in user, nothing is sent.
        val userId = userInteractor.userRepository.findLoginUser()?.id ?: return

        // 変更された設定を抽出
        val changes = settings
            .filter { e -> initialSettings[e.key] != e.value }

        Observable.fromIterable(changes.entries).subscribeOn(Schedulers.io()).flatMapCompletable { entry: Map.Entry<ChatSetting, Boolean> ->
            val (setting, newValue) = entry
            // MUTUAL_CHATはスイッチの値とAPI送信値が反転
            val invertedNewValue = when (setting) {
                // Undoes the inversion made in onOpenScreen: a switch turned on sends false.
                ChatSetting.MUTUAL_CHAT -> newValue.not()
                else -> newValue
            }
            userInteractor.updateChatSetting(
                setting,
                invertedNewValue
            ).onErrorComplete()
        }.andThen(userInteractor.refreshUser(userId, false)).onErrorComplete().subscribe()
    }
}
