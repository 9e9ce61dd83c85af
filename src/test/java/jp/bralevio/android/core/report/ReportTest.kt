/*
 * Covers two ways into the report screens against the stub backend, with Koin stopped after each
 * test. The first reports another user: a host activity's navigator records the report intent, and
 * the test builds ReportActivity from it. Its send item is enabled only once a reason is typed.
 * The second starts from the ban screen and registers a mail app so that a mailto compose intent
 * can resolve. The contact button opens ReportInquiryActivity, and sending starts an ACTION_SENDTO
 * intent whose text names the user's id and ends with the typed message.
 */
package jp.bralevio.android.core.report

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.widget.EditText
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.R
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.ban.BannedActivity
import jp.bralevio.android.core.setting.block.BlockingActivity
import jp.bralevio.android.core.user.UserRepository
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 57 (report a user, opened by AppNavigator.openReportUser) and 58 (contact support from the ban screen). */
@RunWith(RobolectricTestRunner::class)
class ReportTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    private val users get() = GlobalContext.get().get<UserRepository>()

    @Test fun job57ReportIsSentOnceAReasonIsGiven() {
        // Two users are made, and the first of them is the one reported.
        val target = TestApp.await(users.createUser("Kai", 0, 30, "Kyoto", null, null)).user!!
        TestApp.await(users.createUser("Yui", 1, 22, "Kyoto", null, null))
        // BlockingActivity is only a host whose appSettings navigator can start the report screen.
        val host = Robolectric.buildActivity(BlockingActivity::class.java).setup().get()
        host.appSettings.openReportUser(target)
        // Under Robolectric the navigator only records the intent; building ReportActivity from it
        // is what opens the screen.
        val screen = Robolectric.buildActivity(ReportActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val send = shadowOf(screen).optionsMenu.getItem(0)
        assertFalse(send.isEnabled) // no reason yet
        screen.findViewById<EditText>(R.id.textReason).setText("spam messages")
        // Typing enables send at once, so this check needs no idling.
        assertTrue(send.isEnabled)
        shadowOf(screen).optionsMenu.performIdentifierAction(send.itemId, 0)
        // Sending waits on the backend, so the result code is read only once the screen is
        // finishing.
        TestApp.idleUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test fun job58InquiryFromTheBanScreenComposesAMailWithTheUser() {
        val me = TestApp.await(users.createUser("Ao", 1, 23, "Nara", null, null)).user!!
        // A mail activity registered with the package manager, so that the compose intent has
        // somewhere to resolve.
        val mail = ComponentName("mail.app", "mail.app.Compose")
        val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        packages.addActivityIfNotPresent(mail)
        // The DEFAULT category is needed because implicit intents resolve only to filters that
        // carry it.
        packages.addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply { addDataScheme("mailto"); addCategory(Intent.CATEGORY_DEFAULT) })
        val banned = Robolectric.buildActivity(BannedActivity::class.java).setup().get()
        val contact = banned.findViewById<android.widget.TextView>(ViewResourceIds.reportButton)
        assertEquals("Contact us", contact.text.toString())
        contact.performClick()
        val screen = Robolectric.buildActivity(ReportInquiryActivity::class.java, shadowOf(banned).nextStartedActivity).setup().get()
        assertEquals("My account was deleted", screen.title.toString())
        val send = shadowOf(screen).optionsMenu.getItem(0)
        // Send starts disabled while the inquiry is empty.
        assertFalse(send.isEnabled)
        screen.findViewById<EditText>(R.id.editInquiry).setText("my account was deleted")
        shadowOf(screen).optionsMenu.performIdentifierAction(send.itemId, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // The mail intent is the activity the screen started after the idle.
        val sent = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sent.action)
        val body = sent.getStringExtra(Intent.EXTRA_TEXT)!!
        // The body is the failure message, so a failed check shows the whole text.
        assertTrue(body, body.contains("UserID: ${me.id}") && body.endsWith("my account was deleted"))
    }
}
