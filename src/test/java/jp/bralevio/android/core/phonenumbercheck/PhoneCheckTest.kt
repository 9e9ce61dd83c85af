/*
 * Walks phone verification across both of its screens, using Robolectric's record of started
 * intents to move from one screen to the next. A host activity asks its appSettings to open the
 * number check. The test enters a number and triggers the first options-menu item, then builds the
 * intent that screen started into the SMS screen. The code is read from the stub backend's
 * identity record. A wrong code is typed first to raise an error dialog, which the test dismisses.
 * The test then waits out the dialog throttle and types the real code, and the success dialog's
 * positive button closes the screen with RESULT_OK.
 */
package jp.bralevio.android.core.phonenumbercheck

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.beldaza.flatalk.stubs.backend.StubBackend
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.R
import jp.bralevio.android.core.common.RequestCode
import jp.bralevio.android.core.setting.block.BlockingActivity
import jp.bralevio.android.core.user.UserRepository
import org.junit.After
import org.junit.Assert.assertEquals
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

/** Job 62: number, SMS code (a wrong one is refused), verified. */
@RunWith(RobolectricTestRunner::class)
class PhoneCheckTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    /**
     * Returns null when no dialog has been shown or the latest is not an AlertDialog, so idleUntil
     * can poll it without throwing.
     */
    private fun latestAlert() = ShadowDialog.getLatestDialog() as? AlertDialog

    @Test fun job62NumberThenSmsCodeVerifiesThePhone() {
        val users = GlobalContext.get().get<UserRepository>()
        val me = TestApp.await(users.createUser("Sho", 0, 28, "Nagoya", null, null)).user!!
        // BlockingActivity serves here only as a host whose appSettings can start the flow.
        val host = Robolectric.buildActivity(BlockingActivity::class.java).setup().get()
        host.appSettings.openPhoneNumberCheck(RequestCode.PHONE_NUMBER_CHECK)
        val numberScreen = Robolectric.buildActivity(PhoneNumberCheckActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        numberScreen.findViewById<EditText>(R.id.editPhoneNumber).setText("09012345678")
        // Triggers the first menu item, the screen's submit action, as a tap on it would.
        shadowOf(numberScreen).optionsMenu.performIdentifierAction(shadowOf(numberScreen).optionsMenu.getItem(0).itemId, 0)
        // peekNextStartedActivity does not remove the intent, so nextStartedActivity on the next
        // line still gets it.
        TestApp.idleUntil { shadowOf(numberScreen).peekNextStartedActivity() != null }
        val screen = Robolectric.buildActivity(PhoneNumberCheckSubmitActivity::class.java, shadowOf(numberScreen).nextStartedActivity).setup().get()
        // The code is sent asynchronously, so the test polls until the backend has recorded one
        // for this user.
        TestApp.idleUntil { StubBackend.identity().lastCode(me.uuid) != null }
        val code = StubBackend.identity().lastCode(me.uuid)!!
        val sms = screen.findViewById<EditText>(R.id.editSms)

        // Chooses a code that cannot match: "1111" if the real one is "0000", otherwise "0000";
        // typing alone submits, with no button pressed.
        sms.setText(if (code == "0000") "1111" else "0000")
        TestApp.idleUntil { latestAlert()?.isShowing == true }
        assertTrue(latestAlert()!!.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)!!.text.contains("-332"))
        // The negative button dismisses the error so the correct code can be typed.
        latestAlert()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        Thread.sleep(600) // the dialogs' throttle window
        sms.setText(code)
        // Waiting for a positive button labelled common_ok tells the success dialog apart from the
        // dismissed error dialog.
        TestApp.idleUntil { latestAlert()?.getButton(DialogInterface.BUTTON_POSITIVE)?.text == screen.getString(R.string.common_ok) }
        latestAlert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the work posted by the click, so the result code and
        // finishing state are set before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)
    }
}
