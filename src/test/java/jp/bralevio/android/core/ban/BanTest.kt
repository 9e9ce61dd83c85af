/*
 * Builds a temporary ban through the stub backend and follows it into the app's screens. Three new
 * users each report the target. The preferences are then switched back to the target's id and
 * token, and the target is written to the local DataStore, so the app acts as that user. A refresh
 * of the blocking list then leads the app to start TemporaryBannedActivity. Its dialog is checked,
 * and so are its pay button and reward-video button, both of which leave BanTimer active.
 */
package jp.bralevio.android.core.ban

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.R
import jp.bralevio.android.core.report.ReportCategory
import jp.bralevio.android.core.setting.block.BlockingActivity
import jp.bralevio.android.core.setting.block.BlockingFragment
import jp.bralevio.android.core.storage.DataStore
import io.realm.RealmObject
import jp.bralevio.android.core.user.ReportRepository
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 59: three reports ban a user for a day; the next call's -21 opens the temporary-ban screen and its dialog. */
@RunWith(RobolectricTestRunner::class)
class BanTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    /**
     * A reified shortcut for looking up a dependency in the global Koin context.
     */
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    @Test fun job59TemporaryBanOpensTheBanScreenWithItsCountdown() {
        val users = get<UserRepository>()
        val prefs = get<CorePreferences>()
        val banned = TestApp.await(users.createUser("Haru", 0, 33, "Sendai", null, null)).user!!
        // The banned user's token is kept before the reporters sign up, because the test restores
        // it afterwards as that user's session.
        val token = prefs.accessToken
        // Each reporter signs up just before reporting, so each of the three reports comes from a
        // different user.
        repeat(3) {
            TestApp.await(users.createUser("Reporter$it", 1, 30, "Sendai", null, null))
            // toSingleDefault turns the report's Completable into a Single that TestApp.await can
            // block on.
            TestApp.await(get<ReportRepository>().reportUser(banned, ReportCategory.SPAM, "spam", listOf()).toSingleDefault(1))
        }
        prefs.currentUserId = banned.id
        prefs.accessToken = token
        @Suppress("UNCHECKED_CAST") // the banned user's phone, with their session as they left it
        (GlobalContext.get().get<DataStore<*>>() as DataStore<RealmObject>).insertOrUpdate(banned)

        val host = Robolectric.buildActivity(BlockingActivity::class.java).setup().get()
        (host.supportFragmentManager.fragments[0] as BlockingFragment).refresh() // pulled down once the screen is up
        // The refresh makes the call that comes back banned, and the app answers by starting the
        // ban screen. The test steps until Robolectric records a started activity.
        TestApp.idleUntil { shadowOf(host).peekNextStartedActivity() != null }
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(TemporaryBannedActivity::class.java.name, intent.component!!.className)
        assertTrue(get<BanTimer>().isBanActive)

        // The ban screen is built from the same intent the app started, so it receives whatever
        // extras the app put in it.
        val screen = Robolectric.buildActivity(TemporaryBannedActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<TextView>(R.id.textMessage).text.isNotEmpty())
        // Pay-to-unban: the store answers unpaid, so the ban and the screen stay.
        dialog.findViewById<android.view.View>(R.id.buttonAction2).performClick()
        // The store's answer is handled on the main looper. After idling, the screen must still be
        // open.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(screen.isFinishing)
        assertTrue(get<BanTimer>().isBanActive)
        // No reward video fills here: the screen says so and the ban stays.
        dialog.findViewById<android.view.View>(R.id.buttonAction3).performClick()
        // The expected text is read from resources, so the check follows the string in whatever
        // locale is active.
        val noAds = screen.getString(R.string.core_error_no_video_ads)
        // Searches every dialog shown so far, not just the latest, for an AlertDialog whose
        // message is that text.
        val shown = { ShadowDialog.getShownDialogs().any { (it as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString() == noAds } }
        TestApp.idleUntil(shown)
        assertTrue(shown())
        assertTrue(get<BanTimer>().isBanActive)
    }
}
