package jp.bralevio.android.core.setting

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.logging.ArgsBundler
import com.beldaza.flatalk.stubs.backend.StubBackend
import com.beldaza.flatalk.testing.TestApp
import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.R
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.common.BanWordChecker
import jp.bralevio.android.core.common.SingleFragmentActivity
import jp.bralevio.android.core.common.WebActivity
import jp.bralevio.android.core.common.menu.ButtonItem
import jp.bralevio.android.core.common.menu.TextItem
import jp.bralevio.android.core.newsetting.account.AccountSettingsActivity
import jp.bralevio.android.core.rule.RulesActivity
import jp.bralevio.android.core.setting.login.AccountEditActivity
import jp.bralevio.android.core.setting.login.AccountInputActivity
import jp.bralevio.android.core.setting.login.AccountInputFragment
import jp.bralevio.android.core.setting.login.AccountTakeoverActivity
import jp.bralevio.android.core.setting.profile.ProfileSettingsActivity
import jp.bralevio.android.core.transaction.TransactionItem
import jp.bralevio.android.core.user.UserRepository
import jp.bralevio.android.utils.view.BindingAdapter
import jp.bralevio.android.utils.view.NightMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Issue 7's account and settings jobs, each started from its manifest entry or the navigator with
 * FlatalkApp's Koin graph, against the stub backend.
 */
@RunWith(RobolectricTestRunner::class)
class AccountSettingsScreensTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() {
            TestApp.startBackend()
            StubBackend.backend().addBanWord("forbiddenword")
        }
    }

    @After fun stopApp() = stopKoin()

    private val users: UserRepository get() = GlobalContext.get().get()

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    private fun idleUntil(condition: () -> Boolean) {
        TestApp.idleUntil(condition)
        assertTrue("condition not met in time", condition())
    }

    private fun rows(activity: android.app.Activity): List<Any> {
        val content = activity.findViewById<android.view.ViewGroup>(android.R.id.content)
        val list = content.getChildAt(0) as? RecyclerView ?: content.findViewById(ViewResourceIds.recyclerView)
        return (list.adapter as BindingAdapter).items
    }

    private fun confirmLatestDialog() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    private fun find(view: View): RecyclerView? = view as? RecyclerView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }

    /** The choices of the option dialog that CommonDialogs showed last. */
    private fun dialogItems() = (find(ShadowDialog.getLatestDialog().window!!.decorView)!!.adapter as BindingAdapter).items

    private fun latestMessage() =
        ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    /** Starts the screen that [host]'s navigator asked for last, which must be a [type]. */
    private fun <A : Activity> next(host: Activity, type: Class<A>): A {
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /** The rows of a SingleFragmentActivity's list fragment. */
    private fun pageRows(page: Activity): List<Any> =
        ((page.findViewById<ViewGroup>(ViewResourceIds.container).getChildAt(0) as RecyclerView).adapter as BindingAdapter).items

    private fun Activity.row(items: List<Any>, title: Int) = items.filterIsInstance<SettingItem>().first { it.title == getString(title) }

    /** The settings list as AppNavigator.openSettings opens it when tips are on (SettingsFragment). */
    private fun settingsHub(): SingleFragmentActivity {
        get<FeatureFlags>().showTips = true
        val host = Robolectric.buildActivity(RulesActivity::class.java).setup().get()
        host.appSettings.openSettings()
        return next(host, SingleFragmentActivity::class.java)
    }

    private fun SingleFragmentActivity.open(title: Int): SingleFragmentActivity {
        row(pageRows(this), title).onClick()
        return next(this, SingleFragmentActivity::class.java)
    }

    /** Jobs 67 and 16: the settings list shows the version row and deletes the account on confirmation. */
    @Test fun settingsListDeletesTheAccount() {
        TestApp.await(users.createUser("Aki", 2, 25, null, null, null))
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val items = rows(activity)
        assertTrue(items.filterIsInstance<SettingLabel>().last().title.endsWith("(2159)"))
        items.filterIsInstance<SettingItem>()
            .first { it.title == activity.getString(R.string.core_setting_account_delete) }.onClick()
        confirmLatestDialog()
        idleUntil { users.currentUser == null }
    }

    /** Job 17: a ban word in the nickname gets the code's message and is not saved; a plain one is. */
    @Test fun editProfileRefusesABanWordThenSavesTheNickname() {
        TestApp.await(users.createUser("Aoi", 2, 24, null, null, null))
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.row(rows(settings), R.string.core_setting_profile).onClick()
        val profile = next(settings, ProfileSettingsActivity::class.java)
        idleUntil { get<BanWordChecker>().containsBanWord("forbiddenword") }
        val menu = shadowOf(profile).optionsMenu
        profile.findViewById<EditText>(ViewResourceIds.editNickname).setText("forbiddenword")
        menu.performIdentifierAction(menu.getItem(0).itemId, 0)
        assertEquals(profile.getString(R.string.core_profile_ban_word_nickname_dialog_message), latestMessage())
        profile.findViewById<EditText>(ViewResourceIds.editNickname).setText("Aoi Sato")
        menu.performIdentifierAction(menu.getItem(0).itemId, 0)
        idleUntil { users.currentUser?.nickname == "Aoi Sato" && profile.isFinishing }
    }

    /** Job 13: a wrong password is refused by the server and leaves the user signed out; the right one signs in. */
    @Test fun emailLoginRefusesAWrongPassword() {
        TestApp.await(users.createUser("Rin", 2, 30, null, null, null))
        TestApp.await(users.upgradeToEmailAccount("rin@example.com", null, "secret1", null))
        users.logoutUser().blockingAwait()
        val intent = ArgsBundler.putArgs(
            Intent(GlobalContext.get().get<android.content.Context>(), AccountInputActivity::class.java),
            AccountInputFragment.Args(AccountInputFragment.AccountInputMode.LOGIN_EMAIL))
        val activity = Robolectric.buildActivity(AccountInputActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag("fragment") as AccountInputFragment
        activity.findViewById<EditText>(ViewResourceIds.editEmail).setText("rin@example.com")
        activity.findViewById<EditText>(ViewResourceIds.editPassword).setText("wrong1")
        fragment.onSubmit()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true && users.currentUser == null }
        activity.findViewById<EditText>(ViewResourceIds.editPassword).setText("secret1")
        fragment.onSubmit()
        idleUntil { users.currentUser?.email == "rin@example.com" }
    }

    /** Job 15: the account-settings host lists the e-mail row as not set for a new account. */
    @Test fun accountSettingsShowTheUnsetMail() {
        TestApp.await(users.createUser("Yui", 2, 22, null, null, null))
        val activity = Robolectric.buildActivity(AccountSettingsActivity::class.java).setup().get()
        val mail = rows(activity).filterIsInstance<SettingItem>()
            .first { it.title == activity.getString(R.string.common_mail) }
        assertEquals(activity.getString(R.string.common_not_set), mail.value())
    }

    /** Jobs 73 and 74: the rules list and, through the navigator, the commercial-transactions page. */
    @Test fun rulesAndTransactionPagesShowTheirRows() {
        val rules = Robolectric.buildActivity(RulesActivity::class.java).setup().get()
        assertEquals(6, rows(rules).size)
        rules.appSettings.openSubFragment()
        val page = Robolectric.buildActivity(SingleFragmentActivity::class.java,
            shadowOf(rules).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = page.findViewById<android.view.ViewGroup>(ViewResourceIds.container).getChildAt(0) as RecyclerView
        assertTrue((list.adapter as BindingAdapter).items.any { it is TransactionItem })
    }

    /** Jobs 11, 10 and 68: a guest is sent to sign up, which needs a nickname; the new user switches push notifications off. */
    @Test fun settingsSendGuestsToSignUpThenSwitchPushNotificationsOff() {
        users.logoutUser().blockingAwait()
        var hub = settingsHub()
        hub.row(pageRows(hub), R.string.core_setting_notification).onClick()
        confirmLatestDialog()
        shadowOf(Looper.getMainLooper()).idle()
        val signUp = next(hub, ProfileSettingsActivity::class.java)
        val menu = shadowOf(signUp).optionsMenu
        assertFalse(menu.getItem(0).isEnabled)
        signUp.type(ViewResourceIds.editNickname, "Nao")
        assertTrue(menu.getItem(0).isEnabled)
        menu.performIdentifierAction(menu.getItem(0).itemId, 0)
        idleUntil { users.currentUser?.nickname == "Nao" && signUp.isFinishing }
        hub = settingsHub()
        val page = hub.open(R.string.core_setting_notification)
        idleUntil { pageRows(page).size == 11 }
        assertTrue(users.isPushNotificationOn())
        (pageRows(page)[0] as ButtonItem).onClick()
        idleUntil { !users.isPushNotificationOn() }
    }

    /** Job 69: turning the follow permission on makes the account private on the server when the screen closes. */
    @Test fun privacySettingMakesTheAccountPrivate() {
        val me = TestApp.await(users.createUser("Sora", 1, 21, null, null, null)).user!!
        val hub = settingsHub()
        hub.row(pageRows(hub), R.string.core_setting_privacy_and_security).onClick()
        val controller = Robolectric.buildActivity(SingleFragmentActivity::class.java, shadowOf(hub).nextStartedActivity).setup()
        (pageRows(controller.get())[0] as ButtonItem).onClick()
        controller.get().finish()
        controller.pause()
        idleUntil { users.currentUser?.isPrivate == true }
        assertTrue(TestApp.await(users.fetchUserProfile(me.id)).user!!.isPrivate)
    }

    /** Jobs 71 and 70: other settings open the language list, whose choice is stored and closes it, and store the dark theme mode. */
    @Test fun otherSettingsChangeTheLanguage() {
        val others = settingsHub().open(R.string.core_setting_others)
        others.row(pageRows(others), R.string.core_setting_language).onClick()
        val language = next(others, LanguageSettingsActivity::class.java)
        val list = language.findViewById<RecyclerView>(ViewResourceIds.recyclerView)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick() // Japanese
        val menu = shadowOf(language).optionsMenu
        menu.performIdentifierAction(menu.getItem(0).itemId, 0)
        assertEquals("ja", get<CorePreferences>().appLanguage)
        assertTrue(language.isFinishing)
        others.row(pageRows(others), R.string.common_dark_theme).onClick()
        dialogItems().filterIsInstance<TextItem>().first { it.styleResId == NightMode.YES.titleRes }.onClick()
        assertEquals(NightMode.YES, get<CorePreferences>().darkThemeMode)
    }

    /** Job 72: app info opens the terms of use in the web screen and shares the app's link. */
    @Test fun appInfoOpensTheTermsOfUse() {
        val info = settingsHub().open(R.string.core_setting_app_info)
        info.row(pageRows(info), R.string.common_terms_of_use).onClick()
        val web = next(info, WebActivity::class.java)
        assertEquals(web.getString(R.string.terms_of_use_url), shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        Thread.sleep(1100) // the navigator drops a second launch within a second
        val shareTitle = info.getString(R.string.core_setting_share_app, info.getString(R.string.core_app_name))
        pageRows(info).filterIsInstance<SettingItem>().first { it.title == shareTitle }.onClick()
        val share = shadowOf(info).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("\n\n" + get<AppConfig>().appSharingUrl))
    }

    /** Job 12: a guest restores the account this device used before from the take-over screen. */
    @Test fun takeoverRestoresTheAccountOfThisDevice() {
        val me = TestApp.await(users.createUser("Ren", 1, 26, null, null, null)).user!!
        users.logoutUser().blockingAwait()
        get<FeatureFlags>().showTips = true
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.row(rows(settings), R.string.core_account_data_takeover).onClick()
        val takeover = next(settings, AccountTakeoverActivity::class.java)
        idleUntil { takeover.findViewById<View>(ViewResourceIds.groupRestoreLogin).visibility == View.VISIBLE }
        assertEquals("Ren", takeover.findViewById<TextView>(ViewResourceIds.textRestoreUserNickname).text.toString())
        takeover.findViewById<View>(ViewResourceIds.buttonRestoreLogin).performClick()
        idleUntil { users.currentUser?.id == me.id && takeover.isFinishing }
    }

    /** The e-mail form that [edit]'s navigator opened last, and its fragment. */
    private fun accountInput(edit: Activity): Pair<AccountInputActivity, AccountInputFragment> {
        val input = next(edit, AccountInputActivity::class.java)
        return input to input.supportFragmentManager.findFragmentByTag("fragment") as AccountInputFragment
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Jobs 14 and 13: the account screen asks for an e-mail before a password; its mail row saves one, checking the format first. */
    @Test fun accountEditSavesAnEmailAccount() {
        TestApp.await(users.createUser("Mei", 2, 23, null, null, null))
        val edit = Robolectric.buildActivity(AccountEditActivity::class.java).setup().get()
        edit.findViewById<View>(R.id.passwordButton).performClick()
        assertEquals(edit.getString(R.string.core_setting_account_email_not_registered_dialog_message), latestMessage())
        edit.findViewById<View>(R.id.mailButton).performClick()
        val (input, form) = accountInput(edit)
        input.type(ViewResourceIds.editEmail, "mei.example.com")
        input.type(ViewResourceIds.editId, "mei_23")
        input.type(ViewResourceIds.editPassword, "secret1")
        form.onSubmit()
        assertEquals(input.getString(R.string.core_setting_account_email_wrong_dialog_message), latestMessage())
        input.type(ViewResourceIds.editEmail, "mei@example.com")
        form.onSubmit()
        idleUntil { users.currentUser?.email == "mei@example.com" && users.currentUser?.username == "mei_23" }
    }

    /** Job 13: a new password that its confirmation does not match is refused before any request. */
    @Test fun passwordChangeNeedsAMatchingConfirmation() {
        TestApp.await(users.createUser("Kai", 1, 29, null, null, null))
        TestApp.await(users.upgradeToEmailAccount("kai@example.com", null, "secret1", null))
        val edit = Robolectric.buildActivity(AccountEditActivity::class.java).setup().get()
        edit.findViewById<View>(R.id.passwordButton).performClick()
        val (input, form) = accountInput(edit)
        input.type(ViewResourceIds.editPassword, "secret1")
        input.type(ViewResourceIds.editNewPassword, "secret2")
        input.type(ViewResourceIds.editConfirmPassword, "secret3")
        form.onSubmit()
        val title = ShadowDialog.getLatestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)
        assertEquals(input.getString(R.string.core_account_password_not_match), title.text.toString())
    }

    /** Job 16: a registered user logs out through the take-over options after confirming, and the settings close. */
    @Test fun registeredUserLogsOut() {
        TestApp.await(users.createUser("Rio", 1, 27, null, null, null))
        TestApp.await(users.upgradeToEmailAccount("rio@example.com", null, "secret1", null))
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.row(rows(settings), R.string.core_account_data_takeover).onClick()
        val options = dialogItems()
        Thread.sleep(600) // the dialogs' throttle drops a second dialog within 500 ms
        options.filterIsInstance<TextItem>().first { it.styleResId == R.string.common_logout }.onClick()
        confirmLatestDialog()
        idleUntil { users.currentUser == null && settings.isFinishing }
    }

    /** Job 14: the account screen links the device's Twitter account after confirming, then unlinks it. */
    @Test fun accountEditLinksThenUnlinksTwitter() {
        TestApp.await(users.createUser("Emi", 2, 24, null, null, null))
        TestApp.await(users.upgradeToEmailAccount("emi@example.com", null, "secret1", null))
        val edit = Robolectric.buildActivity(AccountEditActivity::class.java).setup().get()
        val status = edit.findViewById<TextView>(R.id.twitterStatusTextView)
        edit.findViewById<View>(R.id.twitterButton).performClick()
        confirmLatestDialog()
        idleUntil { !users.currentUser?.twitterId.isNullOrEmpty() && status.text == edit.getString(R.string.common_connecting) }
        edit.findViewById<View>(R.id.twitterButton).performClick()
        assertEquals(edit.getString(R.string.core_setting_account_twitter_connect_message_cancel), latestMessage())
        confirmLatestDialog()
        idleUntil { users.currentUser?.twitterId.isNullOrEmpty() && status.text == edit.getString(R.string.common_connect) }
    }

    /** Runs the LINE sign-in screen that [host] started for its result and hands the result back. */
    private fun signInWithLine(host: Activity) {
        val started = generateSequence { shadowOf(host).nextStartedActivityForResult } // the record is shared by all activities
            .first { it.intent.component?.className == LineAuthenticationActivity::class.java.name }
        val line = Robolectric.buildActivity(LineAuthenticationActivity::class.java, started.intent).setup().get()
        shadowOf(host).receiveResult(started.intent, shadowOf(line).resultCode, shadowOf(line).resultIntent)
    }

    /** Job 12: a user saves the account with LINE; after the app's data is wiped, logging in with LINE finds it. */
    @Test fun lineSavedAccountLogsInAfterAFreshStart() {
        get<FeatureFlags>().showTips = true
        val me = TestApp.await(users.createUser("Yuna", 2, 25, null, null, null)).user!!
        val host = Robolectric.buildActivity(RulesActivity::class.java).setup().get()
        host.appSettings.openAccountTakeover(isSave = true)
        val save = next(host, AccountTakeoverActivity::class.java)
        save.findViewById<View>(ViewResourceIds.buttonLine).performClick()
        signInWithLine(save)
        idleUntil { users.currentUser?.lineConnected == true && save.isFinishing }
        users.logoutUser().blockingAwait()
        Thread.sleep(1100) // the navigator drops a second launch within a second of the first
        host.appSettings.openAccountTakeover()
        val login = next(host, AccountTakeoverActivity::class.java)
        login.findViewById<View>(ViewResourceIds.buttonLine).performClick()
        signInWithLine(login)
        idleUntil { users.currentUser?.id == me.id && login.isFinishing }
    }
}
