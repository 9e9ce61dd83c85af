/*
 * Holds the privacy screen's editable values and turns them into the rows the fragment renders. On
 * start it snapshots the current user's follow permission and chat and call flags. On every user
 * emission it adds the VIP footprint value, resets the edited map to that snapshot and rebuilds
 * the rows. Toggles only change local state and rebuild the list. Nothing is sent until
 * onCloseScreen, which compares the edited values to the snapshots and pushes only the differences
 * in the background.
 */
package jp.bralevio.android.core.newsetting.privacy

import tracking.Analytics
import tracking.AnalyticsEvent
import androidx.annotation.StringRes
import content.ContentItem
import description.IdentifiableItem
import feature.FeatureConfig
import interactor.UserInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.core.R
import jp.bralevio.android.core.common.Navigator
import jp.bralevio.common.viewmodel.BaseViewModel
import privacysetting.PrivacySetting
import resource.StringSource
import viewstate.CommonState as ScreenTitle
import toggle.FlaggedItem

class PrivacySettingsViewModel constructor(
    private val stringSource: StringSource,
    private val userInteractor: UserInteractor,
    private val navigator: Navigator,
    private val analytics: Analytics,
) : BaseViewModel<PrivacySettingsViewModel.State>(
    State(),
    ScreenTitle(title = stringSource.getString(R.string.setting_privacy_title)),
) {
    /**
     * Snapshot and edited value of the follow permission, both seeded from the user's isPrivate
     * flag; a profile update is sent only if they differ at close.
     */
    private var initialIsFollowPermissionOn = false
    private var isFollowPermissionOn = false
    /**
     * Same snapshot and edited pair for the per-setting switches; a key missing from settings
     * leaves its switch disabled.
     */
    private var initialSettings: Map<PrivacySetting, Boolean> = emptyMap()
    private var settings: Map<PrivacySetting, Boolean> = emptyMap()

    data class State(
        val items: List<Any> = emptyList(),
    )

    /**
     * Rebuilds the whole row list from the current fields, so each switch's callback captures the
     * value shown at that moment. Rows built with takeIf become null for non-VIP users, and
     * listOfNotNull drops them, hiding both the footprint switch and its description.
     */
    private fun updateItems() {
        val isVipPremium = userInteractor.currentUser().vip

        _state.value = State(
            items = listOfNotNull(
                createFollowPermissionSwitchItem(),
                createDescriptionItem(R.string.setting_privacy_follow_permission_desc),
                createSwitchItem(PrivacySetting.MUTUAL_CHAT),
                createDescriptionItem(R.string.setting_private_calls_desc),
                createSwitchItem(PrivacySetting.ALLOW_INCOMING_VOICE_CALLS),
                createSwitchItem(PrivacySetting.ALLOW_INCOMING_VIDEO_CALLS),
                createSwitchItem(PrivacySetting.VIP_INVISIBLE_FOOTPRINT)
                    .takeIf { isVipPremium },
                createDescriptionItem(R.string.setting_vip_on_profile_visual_desc)
                    .takeIf { isVipPremium },
                ContentItem(
                    title = stringSource.getString(R.string.setting_label_other),
                    onClick = {
                        analytics.log(AnalyticsEvent.PrivacyOther)
                        navigator.close()
                    },
                ),
            ),
        )
    }

    private fun createFollowPermissionSwitchItem(): FlaggedItem {
        return FlaggedItem(
            title = R.string.setting_privacy_follow_permission_title,
            flag = isFollowPermissionOn,
            onCheckedChanged = {
                isFollowPermissionOn = !isFollowPermissionOn
                updateItems()
            },
        )
    }

    private fun createDescriptionItem(@StringRes textId: Int) = IdentifiableItem(textId)

    // The switch stays disabled until a value for the setting is known.
    private fun createSwitchItem(setting: PrivacySetting): FlaggedItem {
        val value = settings[setting]
        return FlaggedItem(
            title = setting.titleRes,
            enable = value != null,
            flag = value ?: false,
            onCheckedChanged = {
                settings = settings
                    .plus(setting to !value!!)
                updateItems()
            },
        )
    }

    override fun onViewStartObserving() {
        with(userInteractor.currentUser()) {
            initialIsFollowPermissionOn = isPrivate
            isFollowPermissionOn = isPrivate

            // MUTUAL_CHAT is kept as the inverse of the user's mutualChat flag.
            initialSettings = mapOf(
                PrivacySetting.MUTUAL_CHAT to !mutualChat,
                PrivacySetting.ALLOW_INCOMING_VOICE_CALLS to phoneOn,
                PrivacySetting.ALLOW_INCOMING_VIDEO_CALLS to videoOn,
            )

            // Every emission replaces settings with the snapshot, and the rows first appear here;
            // until then the state holds no items.
            userInteractor
                .observeUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { additionalSettings ->
                    initialSettings = initialSettings + listOf(PrivacySetting.VIP_INVISIBLE_FOOTPRINT)
                        .associateWith { setting ->
                            setting.extract(additionalSettings)
                        }
                    settings = initialSettings

                    updateItems()
                }
                .disposeOnCleared()
        }
    }

    /**
     * Sends the profile with only nickname, isPrivate and interests taken from current values; it
     * runs on the io scheduler and its result is not observed.
     */
    private fun updateFollowPermissionSettingIfChanged() {
        if (initialIsFollowPermissionOn != isFollowPermissionOn) {
            with(userInteractor.currentUser()) {
                userInteractor.updateProfile(
                    nickname = nickname,
                    age = null,
                    occupation = null,
                    areaId = null,
                    profileText = null,
                    imageUrl = null,
                    isPrivate = isFollowPermissionOn,
                    topicImageUrl = null,
                    interests = userInteractor.interests,
                    photos = emptyList(),
                    removedPhotos = emptyList(),
                )
            }.ignoreElement()
                .subscribeOn(Schedulers.io())
                .onErrorComplete()
                .subscribe()
        }
    }

    private fun updateOtherSettingsIfChanged() {
        // Keeps only the entries whose value differs from the snapshot, so an unchanged screen
        // produces an empty stream and completes at once.
        val settingsToUpdate = settings
            .filter { initialSettings[it.key] != it.value }
            .entries

        // Only chat and call changes ask for a user refresh; a change to the footprint setting
        // alone does not.
        val shouldRefreshUser = settingsToUpdate
            .map { it.key }
            .any {
                it in listOf(
                    PrivacySetting.ALLOW_INCOMING_VOICE_CALLS,
                    PrivacySetting.ALLOW_INCOMING_VIDEO_CALLS,
                    PrivacySetting.MUTUAL_CHAT,
                )
            }

        Observable
            .fromIterable(settingsToUpdate)
            .subscribeOn(Schedulers.io())
            .flatMapCompletable {
                userInteractor.changeSetting(
                    key = it.key,
                    on = when (it.key) {
                        // Mapped back to the user's own flag: a stored false for MUTUAL_CHAT means
                        // mutualChat is on, so on = true is sent.
                        PrivacySetting.MUTUAL_CHAT -> !it.value
                        else -> it.value
                    },
                ).onErrorComplete()
            }
            .andThen(
                when (shouldRefreshUser) {
                    // This call and the currentUser() id are evaluated when the chain is built,
                    // but andThen subscribes to it only after every change completes.
                    true -> userInteractor.updateSetting(userInteractor.currentUser().id, false).ignoreElement()
                    false -> Completable.complete()
                },
            )
            .onErrorComplete()
            .subscribe()
    }

    /**
     * Called by the fragment when its activity finishes; both updates are fire-and-forget, with no
     * result reported back.
     */
    fun onCloseScreen() {
        updateFollowPermissionSettingIfChanged()
        updateOtherSettingsIfChanged()
    }
}
