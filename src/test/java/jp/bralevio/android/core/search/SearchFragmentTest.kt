/*
 * Hosts SearchFragment in SingleFragmentActivity against the stub backend and checks which users
 * its RecyclerView holds under saved search preferences. Each test signs up the users to be found
 * and then a searcher, sets gender plus age or place in CorePreferences, and builds the activity.
 * Before each read the list is measured and laid out at 1080 by 1920, and reads are retried with
 * TestApp.idleUntil while the backend answers. The second test pages by scrolling, then takes the
 * fragment's view model to switch the display mode and page again.
 */
package jp.bralevio.android.core.search

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.logging.putArgs
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.common.SingleFragmentActivity
import jp.bralevio.android.core.model.Gender
import jp.bralevio.android.core.model.realm.User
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

/** Job 33 (view-model generation): the search grid, hosted by SingleFragmentActivity, shows the users matching the saved gender and ages. */
@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    @Test fun gridShowsTheUsersOfTheSavedConditions() {
        val koin = GlobalContext.get()
        val users = koin.get<UserRepository>()
        // Female 20 to 30 is saved below: Hana (24) matches, Kaori (45) is too old and Taro is
        // male, so only Hana should show.
        TestApp.await(users.createUser("Hana", Gender.FEMALE.value, 24, null, null, null))
        TestApp.await(users.createUser("Kaori", Gender.FEMALE.value, 45, null, null, null))
        TestApp.await(users.createUser("Taro", Gender.MALE.value, 26, null, null, null))
        // The searcher is male, so the female filter keeps it out of the results as well.
        TestApp.await(users.createUser("Seeker", Gender.MALE.value, 29, null, null, null))
        val prefs = koin.get<CorePreferences>()
        prefs.gender = Gender.FEMALE
        prefs.ageFrom = 20
        prefs.ageTo = 30

        val intent = Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity::class.java)
            .putArgs(SingleFragmentActivity.Args(SearchFragment::class.java.name, false, null))
        val activity = Robolectric.buildActivity(SingleFragmentActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(ViewResourceIds.recyclerView)
        // Measuring and laying out binds the visible rows, and TestApp.texts then collects their
        // text; it runs on every read so new data is on screen.
        val shown = { list.measure(1080 or View.MeasureSpec.EXACTLY, 1920 or View.MeasureSpec.EXACTLY); list.layout(0, 0, 1080, 1920); TestApp.texts(list) }
        // Waiting for the match first means the absence check below runs only once results have
        // arrived.
        TestApp.idleUntil { "Hana" in shown() }
        assertFalse(shown().toString(), "Kaori" in shown() || "Taro" in shown())
    }

    @Test fun scrollingToTheEndAddsTheNextPageBelowNewestLoginFirst() {
        val koin = GlobalContext.get()
        val users = koin.get<UserRepository>()
        // more women in Hakodate than the backend's page of 20, each signed up (so logged in) a second after the last
        val names = (1..22).map { "Yuki$it" }
        names.forEachIndexed { i, name ->
            if (i > 0) Thread.sleep(1000) // login times are kept in whole seconds
            TestApp.await(users.createUser(name, Gender.FEMALE.value, 25, "Hakodate", null, null))
        }
        TestApp.await(users.createUser("Seeker", Gender.MALE.value, 29, null, null, null))
        val prefs = koin.get<CorePreferences>()
        prefs.gender = Gender.FEMALE
        prefs.place = "Hakodate"

        val intent = Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity::class.java)
            .putArgs(SingleFragmentActivity.Args(SearchFragment::class.java.name, false, null))
        val activity = Robolectric.buildActivity(SingleFragmentActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(ViewResourceIds.recyclerView)
        // Reads the adapter's currentList rather than views, so off-screen rows count too; only
        // User entries are kept.
        val rows = {
            list.measure(1080 or View.MeasureSpec.EXACTLY, 1920 or View.MeasureSpec.EXACTLY); list.layout(0, 0, 1080, 1920)
            (list.adapter as BindingAdapter).currentList.filterIsInstance<User>().map { it.nickname }
        }
        // The first page must be loaded before scrolling asks for more.
        TestApp.idleUntil { rows().size >= 20 }
        // Scrolling to the last position is what asks for the next page.
        list.scrollToPosition(list.adapter!!.itemCount - 1) // the user scrolls to the end of the grid
        TestApp.idleUntil { rows().size == names.size }
        // Yuki22 signed up last, so newest login first puts it at the top and the expected order
        // is the names reversed.
        assertEquals(names.reversed(), rows())

        // the user switches to the list, which reloads its first page in rows with a chat button, and scrolls to its end
        val vm = activity.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().single().vm
        // Waits for the first refresh to end so that it does not mix with the mode switch.
        TestApp.idleUntil { !vm.commonState.value.isRefreshing }
        // Kept by reference: the reload replaces the list object, which the !== check below
        // detects.
        val grid = vm.state.value.showItems
        vm.onModeChange(true)
        TestApp.idleUntil { vm.state.value.showItems !== grid }
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // The state holds all 22 again only after the second page has loaded in the new mode.
        TestApp.idleUntil { vm.state.value.showItems.filterIsInstance<User>().size == names.size }
        // The views can lag the state, so this waits for them as well, chat button included.
        TestApp.idleUntil { rows() == names.reversed() && "Chat" in TestApp.texts(list) }
        assertEquals(names.reversed(), rows())
        assertTrue(TestApp.texts(list).toString(), "Chat" in TestApp.texts(list))
    }
}
