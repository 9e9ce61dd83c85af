/*
 * Checks the report screen under Robolectric: two users sign up, the screen is started from a host
 * activity for the first one and room 12, and the send action is exercised. The send item's
 * enabled state follows the detail text. Sending starts an intent that wraps a mail carrying the
 * support address, the subject and a body built from the detail, both users and the room.
 */
package jp.bralevio.android.core.setting.report

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.R
import jp.bralevio.android.core.setting.block.BlockingActivity
import jp.bralevio.android.core.user.UserRepository
import org.junit.After
import org.junit.Assert.assertArrayEquals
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

/** The older contact screen (its manifest entry, opened by its own Launcher.start): a report mail about a user and a room. */
@RunWith(RobolectricTestRunner::class)
class ReportMailTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    @Test fun reportMailNamesTheUserTheOpponentAndTheRoom() {
        val users = GlobalContext.get().get<UserRepository>()
        val other = TestApp.await(users.createUser("Ren", 0, 31, "Osaka", null, null)).user!!
        val me = TestApp.await(users.createUser("Mio", 1, 24, "Osaka", null, null)).user!!
        val host = Robolectric.buildActivity(BlockingActivity::class.java).setup().get()
        ReportActivity.start(host, other, 12L)
        // Robolectric only records a start, so the report screen is built from the intent that
        // ReportActivity.start handed to the host.
        val screen = Robolectric.buildActivity(ReportActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val send = shadowOf(screen).optionsMenu.findItem(R.id.action_send)
        val detail = screen.findViewById<EditText>(R.id.detailEditText)
        detail.setText("x")
        // Going from non-blank text back to spaces checks that the item is turned off again, and
        // not just left off from an empty start.
        detail.setText("  ")
        assertFalse(send.isEnabled) // blank detail
        detail.setText("he keeps calling")
        assertTrue(send.isEnabled)
        shadowOf(screen).optionsMenu.performIdentifierAction(R.id.action_send, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // The started intent wraps the mail under EXTRA_INTENT, as a chooser does; the looper is
        // idled first so the queued send work has run.
        val mail = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertArrayEquals(arrayOf(GlobalContext.get().get<AppConfig>().supportEmail), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Spam", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(body, body.startsWith("he keeps calling\n\n"))
        // Each field is a label line, its value line and a blank line, as in "RoomID:\n12\n\n" at
        // the end; me, the later sign-up, fills the User fields.
        assertTrue(body, body.contains("UserID:\n${me.id}\n\nUserName:\nMio") && body.contains("OpponentID:\n${other.id}\n\nOpponentName:\nRen"))
        assertTrue(body, body.endsWith("RoomID:\n12\n\n"))
    }
}
