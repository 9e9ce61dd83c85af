/*
 * Tests the push-notification settings list, hosted in SingleFragmentActivity as the settings list
 * hosts it, against a user created on the stub backend. Each test first waits for the list to hold
 * eleven items with item 1 enabled. It then taps a row's view, waits for that item's flag to flip,
 * and checks the stored state again through UserRepository. rows() reads the items from the
 * BindingAdapter, while rowView() lays the list out so that a view holder exists at the tapped
 * position.
 */
package jp.bralevio.android.core.newsetting

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import app.logging.ArgsBundler
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.newsetting.pushnotification.PushNotificationSettingsFragment
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.common.SingleFragmentActivity
import jp.bralevio.android.core.user.UserRepository
import jp.bralevio.common.view.BindingAdapter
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
import toggle.FlaggedItem

/**
 * The view-model generation's settings screens, each opened in SingleFragmentActivity as the
 * settings list opens it, with its view model from the app's Koin graph, against the stub backend.
 */
@RunWith(RobolectricTestRunner::class)
class NewSettingsScreensTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    private val users: UserRepository get() = GlobalContext.get().get()

    /**
     * The assert after idleUntil turns a condition that is still false when the wait returns into
     * a failure with a message, instead of letting the test go on with stale rows.
     */
    private fun idleUntil(condition: () -> Boolean) {
        TestApp.idleUntil(condition)
        assertTrue("condition not met in time", condition())
    }

    /** The list of the screen [fragment] as SingleFragmentActivity hosts it. */
    private fun open(fragment: Class<out Fragment>): RecyclerView {
        val context = RuntimeEnvironment.getApplication()
        val intent = ArgsBundler.putArgs(Intent(context, SingleFragmentActivity::class.java),
            SingleFragmentActivity.Args(fragment.name, false, null))
        val page = Robolectric.buildActivity(SingleFragmentActivity::class.java, intent).setup().get()
        return page.findViewById<ViewGroup>(ViewResourceIds.container).getChildAt(0) as RecyclerView
    }

    /**
     * The cast fails if the adapter is not a BindingAdapter; the items are untyped, so callers
     * cast each one to FlaggedItem.
     */
    private fun RecyclerView.rows(): List<Any> = (adapter as BindingAdapter).currentList

    private fun RecyclerView.rowView(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // the !! throws if the position falls outside the 4000-px layout.
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Job 68: the switches come from the server's settings, and a tap turns one off there. */
    @Test fun pushNotificationSwitchTurnsATypeOff() {
        // The user is created before the screen opens because the list shows settings read from
        // the backend.
        TestApp.await(users.createUser("Mio", 2, 23, null, null, null))
        val list = open(PushNotificationSettingsFragment::class.java)
        // Item 0 is the main switch and items 1 onward are the per-type switches, as the second
        // test reads them; also waiting for item 1 to be enabled keeps the tap from landing on a
        // disabled switch.
        idleUntil { list.rows().size == 11 && (list.rows()[1] as FlaggedItem).enable }
        val like = list.rows()[1] as FlaggedItem
        assertTrue(like.flag)
        list.rowView(1).performClick()
        idleUntil { !(list.rows()[1] as FlaggedItem).flag }
        // additionalSettings is fetched again, so this checks the value stored at the backend
        // rather than the row's own flag.
        assertFalse(TestApp.await(users.additionalSettings).notificationLike)
        // After the change, the row's first text is still its title string.
        assertEquals(list.context.getString(like.title), TestApp.texts(list.rowView(1)).first())
    }

    /** The main switch turns push off on the server, and every per-type switch is then disabled. */
    @Test fun mainSwitchOffDisablesEveryType() {
        TestApp.await(users.createUser("Rei", 1, 30, null, null, null))
        val list = open(PushNotificationSettingsFragment::class.java)
        idleUntil { list.rows().size == 11 && (list.rows()[1] as FlaggedItem).enable }
        assertTrue((list.rows()[0] as FlaggedItem).flag)
        list.rowView(0).performClick()
        idleUntil { !(list.rows()[0] as FlaggedItem).flag }
        assertFalse(users.isPushNotificationOn())
        // drop(1) skips the main switch, so the check covers only the per-type items.
        assertTrue(list.rows().drop(1).none { (it as FlaggedItem).enable })
    }
}
