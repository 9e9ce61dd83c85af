/*
 * Opens the real main screen on its search tab and reads the text of the whole window to check
 * which users the search shows. Users are signed up first, then the preferences are set and the
 * activity is built. Before each read the decor view is measured and laid out by hand, and the
 * reads are retried until the backend's answer appears.
 */
package jp.bralevio.android.core.search

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.beldaza.flatalk.R
import com.beldaza.flatalk.main.MainActivity
import com.beldaza.flatalk.testing.TestApp
import com.google.android.material.bottomnavigation.BottomNavigationView
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.common.AppNavigator
import jp.bralevio.android.core.model.Gender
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

/** Job 33: the search tab lists the backend's users that match the saved search conditions. */
@RunWith(RobolectricTestRunner::class)
class UserSearchTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    @Test fun searchTabShowsTheUsersOfTheSavedGender() {
        val koin = GlobalContext.get()
        val users = koin.get<UserRepository>()
        TestApp.await(users.createUser("Taro", Gender.MALE.value, 33, null, null, null))
        TestApp.await(users.createUser("Hana", Gender.FEMALE.value, 24, null, null, null))
        TestApp.await(users.createUser("Seeker", Gender.MALE.value, 29, null, null, null))
        val prefs = koin.get<CorePreferences>()
        // With recommendations off and female saved, only Hana of the three users fits; Taro and
        // the searcher are male.
        prefs.lastSearchConditionsRecommendEnabled = false
        prefs.lastSearchConditionsGender = Gender.FEMALE
        prefs.shouldShowTerm = false

        val intent = koin.get<AppNavigator.IntentFactory>().getMainIntent(RuntimeEnvironment.getApplication())
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Switching tabs by selectedItemId loads the search page inside the main screen.
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.string.my_navigation_search
        val root = main.window.decorView
        // Measured and laid out on every call so newly bound rows are included in the collected
        // texts.
        val shown = { root.measure(1080 or View.MeasureSpec.EXACTLY, 1920 or View.MeasureSpec.EXACTLY); root.layout(0, 0, 1080, 1920); TestApp.texts(root) }
        // Matches by contains, since a view's text may hold more than the nickname.
        TestApp.idleUntil { shown().any { "Hana" in it } }
        assertTrue(shown().toString(), shown().any { "Hana" in it })
        // Checked only after Hana has shown, so Taro's absence is not simply an unfinished load.
        assertFalse(shown().any { "Taro" in it })
    }
}
