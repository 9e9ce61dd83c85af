/*
 * Signs up a user, opens SettingActivity and reads its rows, which are the direct children of
 * listLayout, by the first text each one shows. It then flips the notification switch and waits
 * for UserRepository to report the new value. Finally it clicks the blocking row and checks which
 * activity is started next.
 */
package jp.bralevio.android.core.setting

import android.content.Intent
import android.widget.LinearLayout
import android.widget.Switch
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The older settings screen from its manifest entry: a signed-in user's rows, the notification switch and a link row. */
@RunWith(RobolectricTestRunner::class)
class SettingListTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    @Test fun signedInUserGetsAccountRowsAndTheSwitchReachesTheServer() {
        val users = GlobalContext.get().get<UserRepository>()
        TestApp.await(users.createUser("Aki", 1, 27, "Osaka", null, null))
        val intent = Intent(RuntimeEnvironment.getApplication(), SettingActivity::class.java)
        val screen = Robolectric.buildActivity(SettingActivity::class.java, intent).setup().get()
        val list = screen.findViewById<LinearLayout>(R.id.listLayout)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // Each row's title is the first text that TestApp.texts finds in it.
        val titles = rows.map { TestApp.texts(it).first() }
        assertEquals(listOf("Account", "Profile", "Blocking", "Account data takeover", "Notification", "Phone", "Language",
            "Info", "Review app", "Share the app: Flatalk"), titles.take(10))
        assertEquals(listOf("Privacy policy", "Contact", "Data delete", "Account delete"), titles.takeLast(4))
        // Index 10 sits between the first ten titles and the last four. Only its App version
        // prefix is checked, and the assertion message shows the whole title if it fails.
        assertTrue(titles[10], titles[10].startsWith("App version "))
        // Index 4 is the Notification row.
        val notification = rows[4].findViewById<Switch>(R.id.settingSwitch)
        val before = users.isPushNotificationOn()
        assertEquals(before, notification.isChecked)
        notification.performClick()
        // Passes once the repository's value differs from the one read before the click.
        TestApp.idleUntil { users.isPushNotificationOn() != before }
        // Index 2 is the Blocking row, and its inner button is what starts the next screen.
        rows[2].findViewById<LinearLayout>(R.id.layoutButton).performClick()
        assertEquals(BlockingActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
