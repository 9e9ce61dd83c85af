/*
 * Checks that the chat settings screen saves the mutual-chat switch on leaving. The test opens the
 * main screen, switches to the Talk tab and triggers the toolbar item titled with common_chat.
 * Robolectric records the resulting intent, and the test builds it as a SingleFragmentActivity
 * holding ChatSettingsFragment. The first row is flipped, and the screen is then finished and
 * paused. The test waits until the local current user changes, then confirms the same value on the
 * backend.
 */
package jp.bralevio.android.core.chat.privacy

import android.os.Looper
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.beldaza.flatalk.R
import com.beldaza.flatalk.main.MainActivity
import com.beldaza.flatalk.testing.TestApp
import com.google.android.material.bottomnavigation.BottomNavigationView
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.chat.ChatUser
import jp.bralevio.android.core.common.AppNavigator
import jp.bralevio.android.core.common.SingleFragmentActivity
import jp.bralevio.android.core.user.UserRepository
import org.junit.After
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

/** Job 44: the chat settings that the Talk tab's toolbar opens save the mutual-follow-only switch on leaving. */
@RunWith(RobolectricTestRunner::class)
class ChatSettingsTest {

    /**
     * The backend starts once for the class; Koin is stopped after each test.
     */
    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    @Test fun job44MutualChatSwitchIsSavedWhenTheScreenCloses() {
        val me = ChatUser.signUp("Rin")
        val app = RuntimeEnvironment.getApplication()
        val intent = GlobalContext.get().get<AppNavigator.IntentFactory>().getMainIntent(app, AppNavigator.MainTab.HOME)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Idling afterwards lets the Talk tab's fragment and its toolbar menu come into place
        // before the menu is searched.
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.string.my_navigation_talk
        shadowOf(Looper.getMainLooper()).idle()
        val toolbar = main.findViewById<Toolbar>(R.id.toolbar)
        // Walks every menu item and picks the one whose title matches. first throws if none does.
        val item = (0 until toolbar.menu.size()).map { toolbar.menu.getItem(it) }.first { it.title == main.getString(R.string.common_chat) }
        toolbar.menu.performIdentifierAction(item.itemId, 0)
        val started = shadowOf(main).nextStartedActivity

        val screen = Robolectric.buildActivity(SingleFragmentActivity::class.java, started).setup()
        val list = screen.get().supportFragmentManager.fragments.single { it is ChatSettingsFragment }.requireView() as RecyclerView
        val exactly = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY)
        // Measuring and laying out the fragment's RecyclerView is what creates the rows that
        // getChildAt returns. After the click it is laid out again so the rebound row is read.
        list.measure(exactly, exactly); list.layout(0, 0, 1080, 1080)
        val mutualChatRow = list.getChildAt(0)
        assertTrue(mutualChatRow.findViewById<SwitchCompat>(ViewResourceIds.switchSwitch).isChecked)
        mutualChatRow.findViewById<View>(ViewResourceIds.layoutContainer).performClick()
        list.measure(exactly, exactly); list.layout(0, 0, 1080, 1080)
        // The switch ends unchecked, while the saved value expected below is true.
        assertFalse(list.getChildAt(0).findViewById<SwitchCompat>(ViewResourceIds.switchSwitch).isChecked)

        // The save happens when the screen is left, so finish and pause come before the wait on
        // the repository.
        screen.get().finish()
        screen.pause()
        val users = GlobalContext.get().get<UserRepository>()
        TestApp.idleUntil { users.currentUser?.mutualChat == true }
        assertTrue(users.currentUser!!.mutualChat)
        // Fetching the profile confirms the backend stored the flag, not just the local user.
        assertTrue(TestApp.await(users.fetchUserProfile(me.id)).user!!.mutualChat)
    }
}
