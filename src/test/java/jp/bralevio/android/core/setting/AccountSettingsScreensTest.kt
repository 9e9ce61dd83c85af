package jp.bralevio.android.core.setting

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.logging.ArgsBundler
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.R
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.common.SingleFragmentActivity
import jp.bralevio.android.core.newsetting.account.AccountSettingsActivity
import jp.bralevio.android.core.rule.RulesActivity
import jp.bralevio.android.core.setting.login.AccountInputActivity
import jp.bralevio.android.core.setting.login.AccountInputFragment
import jp.bralevio.android.core.setting.profile.ProfileSettingsActivity
import jp.bralevio.android.core.transaction.TransactionItem
import jp.bralevio.android.core.user.UserRepository
import jp.bralevio.android.utils.view.BindingAdapter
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
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    private val users: UserRepository get() = GlobalContext.get().get()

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

    /** Job 10: a new user cannot save without a nickname; with one, the account is created. */
    @Test fun signUpNeedsANicknameThenCreatesTheAccount() {
        val controller = Robolectric.buildActivity(ProfileSettingsActivity::class.java).setup()
        val activity = controller.get()
        val menu = shadowOf(activity).optionsMenu
        val save = menu.getItem(0)
        assertFalse(save.isEnabled)
        activity.findViewById<EditText>(ViewResourceIds.editNickname).setText("Hana")
        assertTrue(save.isEnabled)
        menu.performIdentifierAction(save.itemId, 0)
        idleUntil { users.currentUser != null }
        assertEquals("Hana", users.currentUser!!.nickname)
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
}
