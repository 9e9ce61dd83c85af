/*
 * Builds the account settings list and handles taps on its rows. loadItems reads the current user
 * from the store, puts section headers, SettingItem and FlaggedItem rows into one list, and pushes
 * that list into state through updateView. It runs again whenever the user stream, the phone-check
 * status, a birthday toggle or an SNS disconnect brings new data. Tap handlers navigate, show
 * confirmation dialogs, or set one-shot Event fields in State for the view to act on. Every Rx
 * subscription is passed to disposeOnCleared, so it ends when the view model is cleared.
 */
package jp.bralevio.android.core.newsetting.account

import android.content.Intent
import ui.DialogButton
import ui.DialogManager
import extensions.orFalse
import feature.FeatureConfig
import feature.FeatureToggle
import interactor.UserInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.agora.CallManager
import jp.bralevio.android.core.common.Navigator
import jp.bralevio.android.core.idcardcheck.IdCardCheckNavigator
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.phonenumbercheck.PhoneNumberCheckStatusActivity
import jp.bralevio.android.core.setting.login.AccountInputFragment
import jp.bralevio.common.viewmodel.BaseViewModel
import jp.bralevio.android.core.setting.SettingLabel as SectionHeaderItem
import jp.bralevio.android.core.setting.SettingItem
import app.logging.putArgs
import app.phone.PhoneNumberInfo as PhoneNumberCheckStatus
import resource.StringSource
import jp.bralevio.common.viewmodel.Event
import screen.ScreenConfig
import jp.bralevio.android.core.settings.notification.NotificationSetting as UserSetting
import toggle.FlaggedItem
import tracking.Analytics
import tracking.AnalyticsEvent

class AccountSettingsViewModel(
  private val stringSource: StringSource,
  private val navigator: Navigator,
  private val dialog: DialogManager,
  private val userInteractor: UserInteractor,
  private val featureConfig: FeatureConfig,
  private val idCardCheckNavigator: IdCardCheckNavigator,
  private val analytics: Analytics,
  private val call: CallManager,
  private val featureToggle: FeatureToggle
) :
  BaseViewModel<AccountSettingsViewModel.State>(
    State(),
    ScreenConfig(title = stringSource.get(2131886447))
  ) {

  /**
   * Null until the status stream first emits. While it is null, the phone-number-check row is
   * built disabled and opening it passes an empty redirect URL.
   */
  private var phoneNumberCheckStatus: PhoneNumberCheckStatus? = null

  /**
   * Cached switch values that persist between rebuilds. It is merged with `+`, so a new pair
   * replaces the old value for the same key.
   */
  private var settings: Map<UserSetting, Boolean> = mapOf()
  /**
   * Computed once, without synchronization, the first time a row needs an unset value.
   */
  private val unsetString by lazy(LazyThreadSafetyMode.NONE) { stringSource.get(2131886517) }

  /**
   * items holds the rendered rows. Each Event field asks the view, once, to show ID card status or
   * to start Twitter or LINE linking. Every new request sets a fresh Event.
   */
  data class State(
    val items: List<Any> = emptyList(),
    val showIdCardStatus: Event<Unit>? = null,
    val connectAccountWithTwitter: Event<Unit>? = null,
    val connectAccountWithLine: Event<Unit>? = null
  )

  /**
   * The most recently built list, which updateView copies into state.
   */
  private var items: List<Any> = emptyList()

  /**
   * On each emission of the user, every UserSetting is read through its extractor. This
   * overwrites all cached values before the list is rebuilt.
   */
  override fun onViewStartObserving() {
    userInteractor.observeUser()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe { response ->
        settings = settings + UserSetting.values().map { it to it.extractor(response) }
        loadItems()
      }
      .also(::disposeOnCleared)
  }

  private fun updateView() {
    // copy leaves any pending Event fields as they are.
    _state.value = _state.value.copy(items = items)
  }

  /**
   * Builds the list once from the stored user right away. It then subscribes to the phone status,
   * and each status emission rebuilds the list again. Each call to this method adds one more
   * subscription.
   */
  fun onShowScreen() {
    loadItems()
    getPhoneNumberCheckStatus()
  }

  fun loadItems() {
    // With no current user, nothing is rebuilt and the previous list stays on screen.
    val user: User = userInteractor.userStore.getCurrentUser() ?: return
    val username = user.username
    val email = user.email
    // These flags are snapshots. Click lambdas use them until the next rebuild, so an old list
    // acts on old values.
    val hasEmail = user.email != null
    val twitterConnected = user.twitterId != null
    val lineConnected = user.lineConnected
    val items = mutableListOf<Any>()
    items += SectionHeaderItem(stringSource.get(2131886804), false)
    items += SettingItem(
      title = stringSource.get(2131886835),
      enabled = false,
      onClick = ::openProfileSettings
    )
    // Description lambdas use values captured during this build and fall back to unsetString when
    // the value is null.
    items += SettingItem(
      title = stringSource.get(2131886230),
      value = { username ?: unsetString },
      onClick = ::openIdSettings
    )
    items += SettingItem(
      title = stringSource.get(2131886509),
      value = { email ?: unsetString },
      onClick = { onEmailSettingClick(email != null) }
    )
    items += SettingItem(
      title = stringSource.get(2131886523),
      value = {
        if (hasEmail) {
          stringSource.get(2131886456)
        } else {
          unsetString
        }
      },
      onClick = { onPasswordSettingClick(hasEmail) }
    )
    items += SettingItem(
      title = stringSource.get(2131886811),
      value = {
        if (twitterConnected) {
          stringSource.get(2131886463)
        } else {
          stringSource.get(2131886462)
        }
      },
      onClick = { onTwitterSettingClick(twitterConnected) }
    )
    items += SettingItem(
      title = stringSource.get(2131886806),
      value = {
        if (lineConnected) {
          stringSource.get(2131886463)
        } else {
          stringSource.get(2131886462)
        }
      },
      onClick = { onLineSettingClick(lineConnected) }
    )

    items += SectionHeaderItem(stringSource.get(2131886805), false)
    items += SettingItem(
      title = stringSource.get(2131886810),
      onClick = ::onTakeOverAccountClick
    )
    items += SettingItem(
      title = stringSource.get(2131886508),
      onClick = ::onLogoutClick
    )

    // Optional rows are added in a fixed order, which keeps the delete row last. Each builder runs
    // before takeIf checks its flag. The ID card row also needs isIdCardCheckEnabled inside its
    // builder.
    buildIdCardCheckSettingAction().takeIf { featureToggle.isIdCardCheckEnabled() }?.let { items.add(it) }

    buildDisplayBirthday().takeIf { featureConfig.isDisplayBirthdayEnabled }?.let { items.add(it) }

    buildNotifyBirthday().takeIf { featureConfig.isNotifyBirthdayEnabled }?.let { items.add(it) }

    buildPhoneNumberCheckSettingAction().takeIf { featureToggle.isPNCheckEnabled() }?.let { items.add(it) }

    items += buildDeleteAccountSettingAction()

    this.items = items
    updateView()
  }

  private fun buildIdCardCheckSettingAction(): SettingItem? {
    // Returns null when the config disables ID card checks, and the `?.let` above then skips the
    // row.
    return if (featureConfig.isIdCardCheckEnabled) {
      SettingItem(
        title = stringSource.get(2131887120),
        enabled = idCardCheckNavigator.isIdCardCheckRequired(),
        onClick = ::openIdCardCheck
      )
    } else null
  }

  private fun openIdCardCheck() {
    analytics.postEvent(AnalyticsEvent.ID_CARD_CHECK_CLICK)
    // Wrapping the request in an Event lets the view react to it only once.
    _state.value = _state.value.copy(showIdCardStatus = Event(Unit))
  }

  private fun onTwitterSettingClick(twitterConnected: Boolean) {
    // When Twitter is linked, a confirmation unlinks it with provider "twitter". Otherwise,
    // confirming emits a connect Event and the view handles the linking.
    if (twitterConnected) {
      dialog.showDialog(
        messageRes = 2131886813,
        positiveButton = DialogButton(2131886490, onClick = { disconnectSNS("twitter") }),
        negativeButton = DialogButton(2131886455)
      )
    } else {
      dialog.showDialog(
        messageRes = 2131886812,
        positiveButton = DialogButton(2131886462, onClick = {
          _state.value = _state.value.copy(connectAccountWithTwitter = Event(Unit))
        }),
        negativeButton = DialogButton(2131886455)
      )
    }
  }

  private fun onLineSettingClick(lineConnected: Boolean) {
    // Same flow as Twitter, using provider "line" and the LINE connect Event.
    if (lineConnected) {
      dialog.showDialog(
        messageRes = 2131886808,
        positiveButton = DialogButton(2131886490, onClick = { disconnectSNS("line") }),
        negativeButton = DialogButton(2131886455)
      )
    } else {
      dialog.showDialog(
        messageRes = 2131886807,
        positiveButton = DialogButton(2131886462, onClick = {
          _state.value = _state.value.copy(connectAccountWithLine = Event(Unit))
        }),
        negativeButton = DialogButton(2131886455)
      )
    }
  }

  private fun onEmailSettingClick(hasEmail: Boolean) {
    // An existing email opens the update input; no email opens the save input.
    val event = if (hasEmail) {
      AccountInputFragment.AccountInputMode.UPDATE_EMAIL
    } else {
      AccountInputFragment.AccountInputMode.SAVE_EMAIL
    }
    navigator.openAccountInput(event)
  }

  private fun onPasswordSettingClick(hasEmail: Boolean) {
    // Without an email, a message is shown instead of the password screen.
    if (hasEmail) {
      navigator.openAccountInput(AccountInputFragment.AccountInputMode.UPDATE_PASSWORD)
    } else {
      dialog.showMessage(2131886802)
    }
  }

  private fun openIdSettings() {
    navigator.openAccountInput(AccountInputFragment.AccountInputMode.UPDATE_ID)
  }

  private fun openProfileSettings() {
    analytics.postEvent(AnalyticsEvent.PROFILE_SETTING_CLICK)
    navigator.openEditProfile()
  }

  private fun onTakeOverAccountClick() {
    analytics.postEvent(AnalyticsEvent.TAKE_OVER_ACCOUNT_CLICK)
    // Account takeover is refused while a call is active.
    if (isCalling()) {
      dialog.showMessage(2131886234)
    } else {
      navigator.openAccountTakeOverPreDescription(true)
    }
  }

  private fun buildDeleteAccountSettingAction(): SettingItem {
    return SettingItem(
      title = stringSource.get(2131886794),
      onClick = ::onDeleteAccountSettingClick
    )
  }

  private fun onDeleteAccountSettingClick() {
    analytics.postEvent(AnalyticsEvent.DELETE_ACCOUNT_CLICK)

    // Deletion is also blocked during a call. Otherwise deleteAccount runs only from the dialog's
    // positive button.
    if (isCalling()) {
      dialog.showMessage(2131886228)
    } else {
      val message = stringSource.get(2131886797)
      dialog.showDialog(
        titleRes = 2131886799,
        message = message,
        positiveButton = DialogButton(2131886794, onClick = ::deleteAccount),
        negativeButton = DialogButton(2131886455)
      )
    }
  }

  /**
   * After deletion, the screen closes only through this dialog's button.
   */
  private fun showThankYouDialog() {
    dialog.showDialog(
      titleRes = 2131886796,
      messageRes = 2131886795,
      positiveButton = DialogButton(2131886499, onClick = ::closeScreen)
    )
  }

  private fun onLogoutClick() {
    val isCalling = isCalling()
    if (isCalling) {
      dialog.showMessage(2131886240)
    } else {
      dialog.showDialog(
        titleRes = 2131886239,
        positiveButton = DialogButton(2131886519, onClick = ::logoutAccount),
        negativeButton = DialogButton(2131886455)
      )
    }
  }

  private fun logoutAccount() {
    // Closes the screen when logout completes, and errors go to fail.
    userInteractor.logout(UserInteractor.LogoutReason.USER_LOGOUT)
      .observeOn(AndroidSchedulers.mainThread())
      .withProgress(2131886506)
      .subscribe({ closeScreen() }, ::fail)
      .also(::disposeOnCleared)
  }

  private fun deleteAccount() {
    // Success shows the thank-you dialog, and errors go to fail.
    userInteractor.delete()
      .observeOn(AndroidSchedulers.mainThread())
      .withProgress(2131886506)
      .subscribe({ showThankYouDialog() }, ::fail)
      .also(::disposeOnCleared)
  }

  private fun disconnectSNS(provider: String) {
    // After the server unlinks the account, get(false) fetches the user again. loadItems then
    // reads the updated record, so the row shows as not connected. Network work runs on io and the
    // result is handled on main.
    userInteractor.api.disconnectSns(provider)
      .andThen(userInteractor.refreshUser(false))
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ loadItems() }, ::fail)
      .also(::disposeOnCleared)
  }

  private fun getPhoneNumberCheckStatus() {
    // Each status emission is cached and triggers a rebuild, so the phone row's enabled state
    // follows the latest status.
    userInteractor.repository.phoneNumberCheckStatus
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        phoneNumberCheckStatus = it
        loadItems()
      }
      .also(::disposeOnCleared)
  }

  private fun isCalling() = call.callState.isCalling

  private fun buildDisplayBirthday(): FlaggedItem {
    // The switch shows the stored displayBirthDay, or false when the user or field is null.
    // Toggling requests the opposite of the value captured at build time.
    val user = userInteractor.userStore.getCurrentUser()
    val isDisplayBirthDay = user?.displayBirthDay.orFalse()
    return FlaggedItem(
      title = 2131886255,
      flag = isDisplayBirthDay,
      onCheckedChanged = { updateDisplayBirthday(!isDisplayBirthDay) }
    )
  }

  private fun updateDisplayBirthday(display: Boolean) {
    // Sends the nickname (empty without a user), the stored interests and the new display flag.
    // The other positional arguments are passed as null or empty lists. The list rebuilds after
    // success.
    val user = userInteractor.userStore.getCurrentUser()
    val name = user?.nickname.orEmpty()
    val interests = userInteractor.interests
    userInteractor.update(
      name,
      null,
      null,
      null,
      null,
      null,
      null,
      display,
      interests,
      emptyList(),
      emptyList()
    )
      .observeOn(AndroidSchedulers.mainThread())
      .withProgress(2131886506)
      .subscribe({ loadItems() }, ::fail)
      .also(::disposeOnCleared)
  }

  private fun buildNotifyBirthday(): FlaggedItem {
    val setting = UserSetting.BIRTHDAY_TO_FOLLOWERS
    // Read from the settings cache, with a missing key giving false. After a successful update,
    // the cache is changed locally and the list rebuilds without waiting for the user stream.
    val sharedEnabled = settings[setting].orFalse()
    return FlaggedItem(
      title = 2131886668,
      flag = sharedEnabled,
      onCheckedChanged = {
        val updatedEnabled = sharedEnabled.not()
        userInteractor.updateAdditionalSetting(setting, updatedEnabled)
          .observeOn(AndroidSchedulers.mainThread())
          .withProgress(2131886506)
          .subscribe({
            settings = settings + (setting to updatedEnabled)
            loadItems()
          }, ::fail)
          .also(::disposeOnCleared)
      }
    )
  }

  private fun buildPhoneNumberCheckSettingAction(): SettingItem {
    val status = phoneNumberCheckStatus
    // Enabled only when the status is known, permitted and not yet passed. For example,
    // confirmed true and enabled false gives enabled; enabled true gives disabled.
    val shouldShow = status?.let { it.confirmed && it.enabled.not() } ?: false

    return SettingItem(
      title = stringSource.get(2131887070),
      enabled = shouldShow,
      onClick = ::openPhoneNumberCheckStatus
    )
  }

  private fun openPhoneNumberCheckStatus() {
    val args = PhoneNumberCheckStatusActivity.Args(
      phoneNumberCheckStatus?.phoneNumber.orEmpty()
    )
    // If no activity is currently available, the tap does nothing.
    navigator.activityProvider.activity?.let { activity ->
      val intent = Intent(activity, PhoneNumberCheckStatusActivity::class.java)
      intent.putArgs(args)
      navigator.startActivity(intent, null, false)
    }
  }
}
