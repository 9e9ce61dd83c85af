/*
 * Runs under Robolectric with the stub backend started once for the class and Koin stopped after
 * each test. The test creates a user and marks them in the stub as needing a captcha. It then
 * opens the blocking screen, waits for a dialog with the reCAPTCHA title, taps its first action
 * button, and waits for an AlertDialog to be the latest dialog showing.
 */
package app.media.image

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.beldaza.flatalk.stubs.backend.StubBackend
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.R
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

/** Job 60: a call answered with -29 brings up the reCAPTCHA dialog; without Play services the check fails with an error. */
@RunWith(RobolectricTestRunner::class)
class CaptchaTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    /**
     * Stopping Koin after each test lets the next one start with a new global context.
     */
    @After fun stopApp() = stopKoin()

    @Test fun job60CaptchaRequiredShowsTheRecaptchaDialog() {
        val me = TestApp.await(GlobalContext.get().get<UserRepository>().createUser("Emi", 1, 21, "Kyoto", null, null)).user!!
        StubBackend.backend().requireCaptcha(me.id)
        val screen = Robolectric.buildActivity(BlockingActivity::class.java).setup().get()
        val title = screen.getString(R.string.features_recaptcha_dialog_title)
        // Polls instead of checking once, because the dialog comes up only after the screen's
        // backend call answers.
        TestApp.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.textTitle)?.text?.toString() == title }
        val captcha = ShadowDialog.getLatestDialog()
        assertEquals(title, captcha.findViewById<TextView>(R.id.textTitle).text.toString())
        captcha.findViewById<android.view.View>(R.id.buttonAction1).performClick()
        TestApp.idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        // Idling the main looper runs pending posts, so the alert is shown when it is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog() is AlertDialog && ShadowDialog.getLatestDialog().isShowing)
    }
}
