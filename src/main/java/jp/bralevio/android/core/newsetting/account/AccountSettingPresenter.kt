/*
 * Builds the account settings list, shows it through the view, and handles each row's taps by
 * opening screens, showing confirmation dialogs or calling account actions on the user repository.
 * load() calls refresh(), which rebuilds the whole list from the current user and passes it to the
 * view, then subscribes to the phone check status. Each status value is stored and triggers
 * another refresh so the phone row can use it. Rows capture their values when built, so changed
 * user data shows only after refresh() runs again, as it does after a social account disconnect.
 * Every subscription here is handed to the view through addDisposable.
 */
package jp.bralevio.android.core.newsetting.account

import app.phone.PhoneNumberInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.analytic.AnalyticsDispatcher
import jp.bralevio.android.core.idcardcheck.IdCardCheckPresenter
import jp.bralevio.android.core.setting.SettingItem
import jp.bralevio.android.core.setting.SettingLabel
import jp.bralevio.android.core.setting.login.AccountInputFragment
import jp.bralevio.android.core.user.UserRepository
import jp.bralevio.android.utils.view.fastLazy

class AccountSettingPresenter(
    private val view: AccountSettingView,
    private val userInteractor: UserRepository,
    private val featureConfig: FeatureFlags,
    private val idCardCheckNavigator: IdCardCheckPresenter,
    private val appAnalytics: AnalyticsDispatcher,
) : AccountSettings {
    /**
     * Typed as Any? because it mixes labels, setting rows and null entries for rows whose feature
     * flag is off; each refresh replaces the whole list rather than editing it.
     */
    private var items: List<Any?> = emptyList()
    /**
     * Looked up once, on first use, by whichever value lambda first needs the fallback text.
     */
    private val notSetText by fastLazy { view.getString(StringResources.common_not_set) }
    /**
     * Stays null until the first status value arrives; while it is null the phone row is disabled
     * and a tap passes an empty phone number.
     */
    private var phoneVerification: PhoneNumberInfo ?= null

    /**
     * refresh runs first so the list appears at once without phone status; when the status
     * arrives, a second refresh rebuilds it.
     */
    override fun load() {
        refresh()
        loadPhoneVerification()
    }

    override fun refresh() {
        // The user is read again on every call, so each rebuild reflects whatever the repository
        // holds at that moment.
        val user = userInteractor.requireCurrentUser
        // The order of this list is the order on screen. The id card and phone rows can be null,
        // and those nulls are passed to the view as they are.
        items = listOf(
            SettingLabel(view.getString(StringResources.core_setting_account_header_info)),
            createProfileItem(),
            createIdItem(user.username),
            createMailItem(user.email),
            createPasswordItem(user.email != null),
            createTwitterItem(user.twitterId != null),
            createLineItem(user.lineConnected),
            SettingLabel(view.getString(StringResources.core_setting_account_header_management)),
            createTakeoverItem(),
            createLogoutItem(),
            createIdCardItem(),
            createPhoneVerificationItem(),
            createDeleteAccountItem()
        )
        showItems()
    }

    private fun showItems() {
        view.setItems(items)
    }

    private fun loadPhoneVerification() {
        // Results are observed on the main thread because the handler rebuilds and sets the view's
        // items.
        val disposable = userInteractor.phoneNumberCheckStatus
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                phoneVerification = data
                // The whole list is rebuilt, not just the phone row, because each row holds values
                // captured when it was built.
                refresh()
            }, {
                // The status fails at once while the feature is off; the phone item then stays
                // disabled.
            })
        view.addDisposable(disposable)
    }

    private fun createProfileItem(): SettingItem {
        return SettingItem(
            title = view.getString(StringResources.core_setting_profile),
            checked = true,
            onClick = {
                appAnalytics.trackScreen("setting_profile_click")
                view.appSettings.openProfileSettings()
            }
        )
    }

    private fun createTakeoverItem(): SettingItem {
        return SettingItem(
            title = view.getString(StringResources.core_setting_account_takeover_login),
            onClick = {
                appAnalytics.trackScreen("setting_data_takeover_click")
                view.appSettings.openAccountTakeover(true)
            }
        )
    }

    private fun createIdCardItem(): SettingItem? {
        // The row is left out when showAds is false; when it is shown, it is enabled only while
        // needsAgeUpdate() returns true.
        return if (featureConfig.showAds.not()) {
            null
        } else {
            SettingItem(
                title = view.getString(StringResources.id_card_check_common_title),
                checked = true,
                enabled = idCardCheckNavigator.needsAgeUpdate(),
                onClick = {
                    appAnalytics.trackScreen("setting_id_check_click")
                    view.openIdCardCheck()
                }
            )
        }
    }

    private fun createPhoneVerificationItem(): SettingItem? {
        return if (featureConfig.showBanner.not()) {
            null
        }else{
            // Enabled only when the status is confirmed and not already enabled. For example,
            // confirmed true and enabled false gives true, confirmed true and enabled true gives
            // false, and no status yet gives false.
            val enabled = phoneVerification?.let { data ->
                data.confirmed && !data.enabled
            } ?: false
            // The click lambda reads phoneVerification when tapped, not when built, so it passes
            // the latest stored number, or an empty string if none has arrived.
            SettingItem(
                title = view.getString(StringResources.features_phone_number_check_verification),
                checked = true,
                enabled = enabled,
                onClick = {
                    view.appSettings.openPhoneNumberStatus(phoneVerification?.phoneNumber ?: "")
                }
            )
        }
    }

    /**
     * id is captured here; the value lambda shows the not-set text whenever it is null.
     */
    private fun createIdItem(id: String?): SettingItem {
        return SettingItem(
            title = view.getString(StringResources.core_account_id),
            value = { id ?: notSetText },
            onClick = {
                view.appSettings.openAccountInput(AccountInputFragment.AccountInputMode.UPDATE_ID)
            }
        )
    }

    /**
     * Whether an email exists decides the input mode when the row is tapped: an existing email
     * opens update mode, a missing one opens save mode.
     */
    private fun createMailItem(email: String?): SettingItem {
        return SettingItem(
            title = view.getString(StringResources.common_mail),
            value = { email ?: notSetText },
            onClick = {
                openEmailInput(email != null)
            }
        )
    }

    /**
     * hasEmail comes from the user's email being non-null. Without an email the row shows the
     * not-set text, and a tap shows a message instead of opening password input.
     */
    private fun createPasswordItem(hasEmail: Boolean): SettingItem {
        return SettingItem(
            title = view.getString(StringResources.common_password),
            value = { if (hasEmail) view.getString(StringResources.common_change) else notSetText },
            onClick = {
                openPasswordInput(hasEmail)
            }
        )
    }

    /**
     * The connected flag is captured at build time. Both the row text and the dialog chosen on tap
     * come from that snapshot until the next refresh.
     */
    private fun createTwitterItem(twitterConnected: Boolean): SettingItem {
        return SettingItem(
            title = view.getString(StringResources.core_setting_account_twitter),
            value = {
                val text = if (twitterConnected) {
                    view.getString(StringResources.common_connecting)
                } else {
                    view.getString(StringResources.common_connect)
                }
                text
            },
            onClick = {
                handleTwitterConnection(twitterConnected)
            }
        )
    }

    /**
     * When connected, the positive button calls disconnectAccount with "twitter"; when not, it
     * asks the view to start connecting. Either way nothing happens unless the user confirms.
     */
    private fun handleTwitterConnection(connected: Boolean) {
        if (connected) {
            view.errorHandler.showDialogFromResources(
                messageRes = StringResources.core_setting_account_twitter_connect_message_cancel,
                positiveButtonRes = StringResources.common_disconnect,
                negativeButtonRes = StringResources.common_cancel,
                onPositiveButtonClick = { disconnectAccount("twitter") }
            )
        } else {
            view.errorHandler.showDialogFromResources(
                messageRes = StringResources.core_setting_account_twitter_connect_message,
                positiveButtonRes = StringResources.common_connect,
                negativeButtonRes = StringResources.common_cancel,
                onPositiveButtonClick = { view.connectAccountWithTwitter() }
            )
        }
    }

    private fun createLineItem(lineConnected: Boolean): SettingItem {
        return SettingItem(
            title = view.getString(StringResources.core_setting_account_line),
            value = {
                val text = if (lineConnected) {
                    view.getString(StringResources.common_connecting)
                } else {
                    view.getString(StringResources.common_connect)
                }
                text
            },
            onClick = {
                handleLineConnection(lineConnected)
            }
        )
    }

    /**
     * Works the same way as the Twitter handler, using "line" as the account name passed to
     * disconnectAccount.
     */
    private fun handleLineConnection(connected: Boolean) {
        if (connected) {
            view.errorHandler.showDialogFromResources(
                messageRes = StringResources.core_setting_account_line_connect_message_cancel,
                positiveButtonRes = StringResources.common_disconnect,
                negativeButtonRes = StringResources.common_cancel,
                onPositiveButtonClick = { disconnectAccount("line") }
                )
        } else {
            view.errorHandler.showDialogFromResources(
                messageRes = StringResources.core_setting_account_line_connect_message,
                positiveButtonRes = StringResources.common_connect,
                negativeButtonRes = StringResources.common_cancel,
                onPositiveButtonClick = { view.connectAccountWithLine() }
            )
        }
    }

    private fun createDeleteAccountItem(): SettingItem {
        return SettingItem(
            title = view.getString(StringResources.core_setting_account_delete),
            onClick = { onDeleteAccountSettingClick() }
        )
    }

    private fun createLogoutItem(): SettingItem {
        return SettingItem(
            title = view.getString(StringResources.common_logout),
            onClick = { onLogoutSettingClick() }
        )
    }

    /**
     * isUpdate is true when the user already has an email, which selects UPDATE_EMAIL; otherwise
     * SAVE_EMAIL is used.
     */
    private fun openEmailInput(isUpdate: Boolean) {
        val mode = if (isUpdate) {
            AccountInputFragment.AccountInputMode.UPDATE_EMAIL
        } else {
            AccountInputFragment.AccountInputMode.SAVE_EMAIL
        }
        view.appSettings.openAccountInput(mode)
    }

    private fun openPasswordInput(isUpdate: Boolean) {
        if (isUpdate) {
            view.appSettings.openAccountInput(
                mode = AccountInputFragment.AccountInputMode.UPDATE_PASSWORD
            )
        } else {
            view.errorHandler.showMessageResource(
                StringResources.core_setting_account_email_not_registered_dialog_message
            )
        }
    }

    /**
     * The tap is tracked before the confirmation dialog, so cancelled deletions are counted as
     * well.
     */
    private fun onDeleteAccountSettingClick() {
        appAnalytics.trackScreen("setting_delete_account_click")
        view.errorHandler.showDialogFromResources(
            titleRes = StringResources.core_setting_account_delete_before_title,
            positiveButtonRes = StringResources.core_setting_account_delete,
            negativeButtonRes = StringResources.common_cancel,
            onPositiveButtonClick = { deleteAccount() }
        )
    }

    private fun onLogoutSettingClick() {
        view.errorHandler.showDialogFromResources(
            titleRes = StringResources.core_account_logout_dialog_title,
            positiveButtonRes = StringResources.common_ok,
            negativeButtonRes = StringResources.common_cancel,
            onPositiveButtonClick = { logoutAccount() }
        )
    }

    /**
     * Runs only after the user confirms in the delete dialog. A loading message is shown first,
     * and doFinally hides progress after both success and failure. Success shows the thank-you
     * dialog and failure goes to showError.
     */
    private fun deleteAccount() {
        view.showMessage(view.getString(StringResources.common_loading))
        val disposable = userInteractor.deleteAccount()
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                view.hideProgress()
            }
            .subscribe({ showThankYouDialog() }, { view.showError(it) })
        view.addDisposable(disposable)
    }

    /**
     * Works like deleteAccount, but success closes the screen directly instead of showing a dialog
     * first.
     */
    private fun logoutAccount() {
        view.showMessage(view.getString(StringResources.common_loading))
        val disposable = userInteractor.logoutUser()
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                view.hideProgress()
            }
            .subscribe({ view.closeScreen() }, { view.showError(it) })
        view.addDisposable(disposable)
    }

    /**
     * Not cancelable and with a single button, so the user must tap it, and that tap closes the
     * screen.
     */
    private fun showThankYouDialog() {
        view.errorHandler.showDialogFromResources(
            cancelable = false,
            titleRes = StringResources.core_setting_account_delete_after_title,
            messageRes = StringResources.core_setting_account_delete_after_message,
            positiveButtonRes = StringResources.common_gotit,
            onPositiveButtonClick = { view.closeScreen() }
        )
    }

    /**
     * On success the list is rebuilt from the current user, so the row's connected text and tap
     * behavior come from the repository's updated state. On failure the error is shown and the
     * list stays as it was.
     */
    private fun disconnectAccount(accountName: String) {
        val disposable = userInteractor.disconnectSnsAccount(accountName)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                refresh()
            }, {
                view.showError(it)
            })
        view.addDisposable(disposable)
    }
}
