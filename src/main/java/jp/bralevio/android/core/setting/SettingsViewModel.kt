/*
 * Builds the settings screen as one flat list of banner, label, item and switch rows held in
 * State, and handles taps on those rows. createSettings reads the current user once and joins the
 * account, info and other sections, so rows that need a signed-in user are left out when there is
 * none. Each row callback records an analytics event and then navigates, opens a dialog through
 * DialogManager, or sends a change through UserInteractor. Notification, call and theme changes
 * re-run createSettings so the list is rebuilt from fresh data. Login, logout and account deletion
 * show an alert instead whenever isCalling reports an active call.
 */
package jp.bralevio.android.core.setting

import ui.DialogButton
import ui.DialogListItem
import feature.FeatureConfig
import interactor.UserInteractor
import jp.bralevio.agora.CallManager
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.api.UserResponse
import jp.bralevio.android.core.common.Navigator
import jp.bralevio.android.core.idcardcheck.IdCardCheckNavigator
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.report.ReportInquiryActivity
import jp.bralevio.android.utils.view.NightMode as ThemeMode
import jp.bralevio.common.viewmodel.BaseViewModel
import jp.bralevio.common.viewmodel.ProgressDialog
import app.logging.DeviceInfo
import jp.bralevio.android.core.model.ReportTopic as ReportType
import settingitem.BannerItem as SettingBanner
import settingitem.SettingItem
import resource.StringSource
import tracking.Analytics
import tracking.AnalyticsEvent
import tracking.AnalyticsParams
import ui.DialogManager
import jp.bralevio.common.viewmodel.Event
import viewstate.SimpleDialog
import chatsetting.ChatSetting as UserSettingType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Holds no mutable fields of its own; all screen data lives in State, and every other dependency
 * is used only inside row callbacks or dialog handlers.
 */
class SettingsViewModel(
    private val appConfig: AppConfig,
    private val device: DeviceInfo,
    private val call: CallManager,
    private val featureConfig: FeatureConfig,
    private val corePreferences: CorePreferences,
    private val userInteractor: UserInteractor,
    private val analytics: Analytics,
    private val idCardCheckNavigator: IdCardCheckNavigator,
    private val stringSource: StringSource,
    private val navigator: Navigator,
    private val dialog: DialogManager
) : BaseViewModel<SettingsViewModel.State>(
    State()
) {

    /**
     * settingItems is typed List<Any> because it mixes SettingBanner, SettingLabel, SettingItem
     * and SettingSwitch rows in display order. updateDarkMode wraps the chosen theme in an Event
     * and is only set by selectDarkTheme.
     */
    data class State(
        val updateDarkMode: Event<ThemeMode>? = null,
        val settingItems: List<Any> = emptyList()
    )

    /**
     * Entry point for building the list, and also called again after every setting change so the
     * rows reflect the latest user data.
     */
    fun createSettings() {
        /**
         * Read once and passed to both user-dependent sections, so both see the same user for a
         * given rebuild.
         */
        val user = userInteractor.userStore.currentUser
        /**
         * copy replaces only settingItems, which keeps any pending updateDarkMode event. For a
         * signed-out user the account section loses its ID card, account, notification and voice
         * call rows, and the other section loses its delete row.
         */
        _state.value = _state.value.copy(
            settingItems = createAccountSettings(
                currentUser = user
            ) + createInfoSettings() + createOtherSettings(
                currentUser = user
            )
        )
    }

    /**
     * Ends with a label built by getAppInfo, so the app name and version always sit at the bottom
     * of the list.
     */
    private fun createOtherSettings(
        currentUser: User?
    ): List<Any> =
        listOfNotNull(
            SettingLabel(stringSource.getString(2131886522), false),
            SettingItem(stringSource.getString(2131886825), showBadge = false, onClick = {
                analytics.track(AnalyticsEvent.SETTING_DATA)
                navigator.goDataSetting()
            }),
            SettingItem(
                stringSource.getString(2131886482),
                value = {
                    stringSource.getString(
                        corePreferences.darkThemeMode.titleRes
                    )
                },
                onClick = {
                    showDarkThemeDialog()
                }
            ),
            if (currentUser != null) SettingItem(
                stringSource.getString(2131886794), onClick = {
                    analytics.track(AnalyticsEvent.SETTING_DELETE_ACCOUNT)
                    if (isCalling()) {
                        // While a call is active only an alert is shown, so the delete
                        // confirmation, and with it destroyAccount, can never start during a call.
                        dialog.showAlert(2131886228)
                    } else {
                        // showConfirmDeleteDialog checks the current user again, because the user
                        // may have signed out after this list was built.
                        showConfirmDeleteDialog()
                    }
                }
            ) else null,
            SettingLabel(
                getAppInfo(),
                true
            )
        )

    /**
     * Independent of the user, so these rows appear in every state. The about row formats one
     * string resource with another passed in as its argument.
     */
    private fun createInfoSettings(): List<Any> = listOf(
        SettingLabel(stringSource.getString(2131886822), false),
        SettingItem(stringSource.getString(2131886836), onClick = {
            analytics.track(AnalyticsEvent.SETTING_HELP)
            navigator.goHelp()
        }),
        SettingItem(stringSource.getString(
            2131886837,
            stringSource.getString(2131886280)
        ), onClick = {
            analytics.track(AnalyticsEvent.SETTING_ABOUT)
            navigator.goAbout()
        }),
        SettingItem(stringSource.getString(2131886544), onClick = {
            analytics.track(AnalyticsEvent.SETTING_TERMS)
            navigator.goTerms()
        }),
        SettingItem(stringSource.getString(2131886525), onClick = {
            analytics.track(AnalyticsEvent.SETTING_PRIVACY_POLICY)
            navigator.goPrivacyPolicy()
        }),
        SettingItem(stringSource.getString(2131886819), onClick = {
            analytics.track(AnalyticsEvent.SETTING_GUIDELINES)
            navigator.goGuidelines()
        }),
        SettingItem(stringSource.getString(2131886818), onClick = {
            analytics.track(AnalyticsEvent.SETTING_REPORT)
            navigateToReport()
        })
    )

    /**
     * listOfNotNull drops every branch that evaluates to null, so a hidden row leaves no gap in
     * the list.
     */
    private fun createAccountSettings(
        currentUser: User?
    ): List<Any> {

        // userExists gates the ID card, account, notification and voice call rows; the banner row
        // is gated only by its feature flag.
        val userExists = currentUser != null

        val accountSettings = listOfNotNull(
            if (featureConfig.isYayAppBannerEnabled) SettingBanner(
                2131558696,
                onClick = {
                    navigator.goYayAppOrStoreIfNotInstalled()
                }
            ) else null,
            SettingLabel(
                stringSource.getString(
                    2131886447
                ), false
            ),
            SettingItem(
                stringSource.getString(
                    2131886835
                ),
                showBadge = false,
                onClick = {
                    analytics.track(AnalyticsEvent.SETTING_GENERAL)
                    navigator.goGeneralSetting()
                }
            ),
            if (!userExists || !featureConfig.isIdCardCheckEnabled) null else SettingItem(
                stringSource.getString(
                    2131887120
                ),
                showBadge = idCardCheckNavigator.isIdCardCheckRequired(),
                onClick = {
                    analytics.track(AnalyticsEvent.SETTING_ID_CARD_CHECK)
                    idCardCheckNavigator.openIdCardCheck()
                }
            ),
            if (!userExists) null else SettingItem(
                stringSource.getString(
                    2131886815
                ),
                showBadge = false,
                onClick = {
                    analytics.track(AnalyticsEvent.SETTING_ACCOUNT)
                    navigator.goAccountSetting()
                }
            ),
            SettingItem(
                stringSource.getString(
                    2131886224
                ),
                showBadge = false,
                onClick = {
                    onAccountTakeOverClicked()
                }
            ),
            if (userExists) SettingSwitch(
                stringSource.getString(2131886828),
                { userInteractor.isPushNotificationOn() },
                {
                    // Receives the switch's new value; the shown value itself comes from the
                    // lambda above, which reads userInteractor.isPushNotificationOn.
                    onNotificationSettingChanged(it)
                }
            ) else null,
            if (userExists) SettingSwitch(
                stringSource.getString(
                    2131886817
                ),
                {
                    // The !! holds here because this switch is only built when userExists is true.
                    currentUser!!.phoneOn
                },
                {
                    // false selects the voice call setting; the switch below passes true for
                    // video.
                    onOneToOneCallSettingChanged(it, false)
                }
            ) else null,
            if (userExists) SettingSwitch(
                stringSource.getString(
                    2131886816
                ),
                {
                    currentUser!!.videoOn
                },
                {
                    onOneToOneCallSettingChanged(it, true)
                }
            ) else null
        )

        return accountSettings
    }

    /**
     * Reached from the takeover row, which is built for both signed-in and signed-out users.
     */
    private fun onAccountTakeOverClicked() {
        analytics.track(AnalyticsEvent.SETTING_ACCOUNT_TAKEOVER)
        // With no current user no dialog is shown; the user goes straight to login, and the early
        // return skips the dialog code below.
        val user = userInteractor.userStore.currentUser ?: run {
            navigator.goLogin()
            return
        }

        // Registered users get four options and other users three. Each pair holds a string
        // resource and its action, and the last option in both lists has an empty action, so it
        // only dismisses the dialog.
        val buttons: List<Pair<Int, () -> Unit>> = if (user.isRegistered) {
            listOf(
                2131886810 to {
                    // true for registered users becomes shouldShowWarning in onLoginClick and is
                    // passed on to navigator.goLogin.
                    onLoginClick(true)
                },
                2131886792 to {
                    navigator.goAccountEdit()
                },
                2131886508 to { onLogoutClick() },
                2131886455 to {}
            )
        } else listOf(
            2131886810 to {
                onLoginClick(false)
            },
            2131886809 to {
                // Only unregistered users get this option, which opens login in sign-up mode.
                navigator.goLogin(isSignUp = true)
            },
            2131886455 to {}
        )
        // Pairs are turned into dialog list rows in order, so the option order on screen matches
        // the list above.
        dialog.showDialog(
            titleRes = 0,
            items = buttons.map {
                DialogListItem(
                    DialogButton(
                        it.first,
                        onClick = it.second
                    )
                )
            }
        )

    }

    private fun onLoginClick(
        shouldShowWarning: Boolean
    ) {
        // Checked when the option is tapped, not when the dialog opens, so a call that starts in
        // between still blocks login.
        if (isCalling()) {
            dialog.showAlert(2131886234)
        } else {
            navigator.goLogin(shouldShowWarning)
        }
    }

    private fun onLogoutClick() {
        if (isCalling()) {
            dialog.showAlert(2131886240)
        } else {
            // Logging out needs a second confirmation; only the positive button calls
            // logoutAccount.
            dialog.showDialog(
                titleRes = 2131886239,
                positiveButton = DialogButton(2131886519, onClick = {
                    logoutAccount()
                }),
                negativeButton = DialogButton(2131886455)
            )
        }
    }

    private fun onNotificationSettingChanged(
        isOn: Boolean
    ) {
        val params = AnalyticsParams()
        // The event value is the string "1" for on and "0" for off.
        params.value = (if (isOn) 1 else 0).toString()
        analytics.track(AnalyticsEvent(
            "setting_notification_change",
            params.build()
        ))
        // The same 1 or 0 is sent to setAllNotificationsEnabled, and refreshUser(true) is chained
        // after it, so the user is reloaded after the change.
        userInteractor.api.setAllNotificationsEnabled(if (isOn) 1 else 0)
            .andThen(userInteractor.refreshUser(true))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            // Success rebuilds the list with createSettings so the switch shows the reloaded
            // state; a failure also rebuilds it so the switch returns to the stored state.
            .subscribe({ createSettings() }, { createSettings(); fail(it) })
            .also(::disposeOnCleared)
    }

    private fun onOneToOneCallSettingChanged(
        isOn: Boolean,
        isVideo: Boolean
    ) {
        val params = AnalyticsParams()
        params.value = (if (isOn) 1 else 0).toString()
        analytics.track(
            AnalyticsEvent(
                if (isVideo) {
                    "setting_allow_incoming_video_calls_change"
                } else {
                    "setting_allow_incoming_voice_calls_change"
                },
                params.build()
            )
        )
        // isVideo picks which UserSettingType is updated and, above, which analytics event name is
        // sent. Example: a video switch turned off sends ALLOW_INCOMING_VIDEO_CALLS with false.
        userInteractor.updateChatSetting(
            if (isVideo) {
                UserSettingType.ALLOW_INCOMING_VIDEO_CALLS
            } else {
                UserSettingType.ALLOW_INCOMING_VOICE_CALLS
            },
            isOn
        ).andThen(
            userInteractor.refreshUser(
                true
            )
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            // Like the notification handler, success calls createSettings so the call switches
            // read the refreshed currentUser; a failure rebuilds them from the stored state.
            .subscribe({
                createSettings()
            }, { createSettings(); fail(it) })
            .also(::disposeOnCleared)
    }

    private fun logoutAccount() {
        // The progress dialog is shown before the logout request is built; the trailing lambda on
        // the request hides it again.
        updateProgressDialog(ProgressDialog.Shown(0))
        userInteractor.logout(UserInteractor.LogoutReason.USER_LOGOUT).observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                updateProgressDialog(ProgressDialog.Hidden)
            }
            // closeScreen runs from this lambda, after the logout request.
            .subscribe(
                { closeScreen() },
                { fail(it) }
            )
            .also(::disposeOnCleared)
    }

    private fun destroyAccount() {
        // Uses the same progress pattern as logoutAccount: shown here, hidden by the trailing
        // lambda on the request.
        updateProgressDialog(ProgressDialog.Shown(0))
        userInteractor.deleteAccount().observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                updateProgressDialog(ProgressDialog.Hidden)
            }
            // A failure goes to fail. Success records ACCOUNT_DELETED and shows the thank-you
            // dialog, whose button then closes the screen.
            .subscribe(
                {
                    analytics.track(AnalyticsEvent.ACCOUNT_DELETED)
                    showThankYouDialog()
                },
                { fail(it) }
            )
            .also(::disposeOnCleared)
    }

    /**
     * Read fresh on every call, never cached, so each guard sees the call state at the moment of
     * the tap.
     */
    private fun isCalling() = call.callState.isCalling

    private fun navigateToReport() {
        // One button per ReportType value, in enum order. Each starts ReportInquiryActivity with
        // the activity from navigator.requireActivity() and null as the third argument.
        val buttons = ReportType.values().map { type ->
            DialogButton(
                type.stringId,
                onClick = {
                    ReportInquiryActivity.start(navigator.requireActivity(), type, null)
                }
            )
        }
        showSimpleDialog(SimpleDialog(titleResId = 2131886756, items = buttons))
    }

    private fun showConfirmDeleteDialog() {
        // Returns without showing a dialog when there is no current user.
        userInteractor.userStore.currentUser ?: return
        dialog.showDialog(
            titleRes = 2131886799,
            positiveButton = DialogButton(
                2131886794,
                onClick = {
                    destroyAccount()
                }
            ),
            negativeButton = DialogButton(2131886455)
        )
    }

    /**
     * Only reached after a successful deletion; its single button is the only path to closeScreen
     * in the deletion flow.
     */
    private fun showThankYouDialog() {
        dialog.showDialog(
            titleRes = 2131886796,
            messageRes = 2131886795,
            positiveButton = DialogButton(
                2131886499,
                onClick = {
                    closeScreen()
                }
            )
        )
    }

    /**
     * Lists every ThemeMode value, labelled with themeLabelRes, so the choices always match the
     * enum.
     */
    private fun showDarkThemeDialog() {
        dialog.showDialog(
            titleRes = 2131886482,
            items = ThemeMode.values().map { theme ->
                DialogListItem(
                    DialogButton(
                        theme.titleRes,
                        onClick = { selectDarkTheme(theme) }
                    )
                )
            }
        )
    }

    /**
     * The order of steps matters. The preference is written first, so both the event and the theme
     * row's value lambda read the new mode. createSettings runs last, and because it copies the
     * current state, the event set just before it is kept.
     */
    private fun selectDarkTheme(theme: ThemeMode) {
        corePreferences.darkThemeMode = theme
        _state.value = _state.value.copy(
            updateDarkMode = Event(
                corePreferences.darkThemeMode
            )
        )
        createSettings()
    }

    private fun getAppInfo(): String {
        // Joins a string resource, a literal "v", device.versionName and a fixed parenthesised
        // suffix. Example: with versionName "3.2.0" the result ends in "v3.2.0(5181)".
        return "${stringSource.getString(2131886280)} ${"v"}${device.appVersionName}${"(5181)"}"
    }

}
