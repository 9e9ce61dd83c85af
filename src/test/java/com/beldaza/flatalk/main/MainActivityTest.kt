/*
 * Drives MainActivity under Robolectric with the application's Koin graph and the shared stub
 * backend. Each test first prepares accounts, backend settings or preferences, then opens the
 * screen through launch(), which uses the real main intent for the home tab. It then checks views,
 * fragments or started activities. The preferences written beforehand decide what the screen does
 * on launch.
 */
package com.beldaza.flatalk.main

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.beldaza.flatalk.FlatalkApp
import com.beldaza.flatalk.R
import com.beldaza.flatalk.notification.NotificationTabFragment
import com.beldaza.flatalk.stubs.backend.StubBackend
import com.beldaza.flatalk.testing.TestApp
import com.beldaza.flatalk.timeline.TimelineTabsFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.chat.roomlist.ChatRoomFragment
import jp.bralevio.android.core.common.AppNavigator
import jp.bralevio.android.core.common.RequestCode
import jp.bralevio.android.core.common.WebActivity
import jp.bralevio.android.core.profile.ProfileFragment
import jp.bralevio.android.core.search.UserListFragment
import jp.bralevio.android.core.user.ConfigSyncer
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

/**
 * The main screen (jobs 18, 6 and 8), opened by the app's own main intent under FlatalkApp against the stub backend.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    /**
     * Koin's context is process-wide, while Robolectric builds a new application for each test.
     * Stopping Koin here lets the next test's application start its own.
     */
    @After fun stopApp() = stopKoin()

    private val app: FlatalkApp get() = RuntimeEnvironment.getApplication() as FlatalkApp
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()
    /**
     * A getter, so each test reads its own graph's preferences.
     */
    private val prefs get() = get<CorePreferences>()

    private fun launch(): MainActivity {
        val intent = get<AppNavigator.IntentFactory>().getMainIntent(app, AppNavigator.MainTab.HOME)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    @Test
    fun fiveTabsShowTheirFragmentsAndTalkListsTheRoomsOfTheBackend() {
        val users = get<UserRepository>()
        // createUser leaves the new account's id and token in the preferences, so each pair is
        // read right after its own sign-up. The second sign-up overwrites the first.
        TestApp.await(users.createUser("Other", 2, 30, null, null, null))
        val other = prefs.currentUserId to prefs.accessToken
        TestApp.await(users.createUser("Me", 1, 30, null, null, null))
        val me = prefs.currentUserId to prefs.accessToken
        val api = get<AppApi>()
        // Calls go as whichever account the preferences hold. Me follows Other, the session is
        // swapped to Other to follow back, then swapped back so that Me creates the room.
        api.followUser(other.first).blockingAwait()
        prefs.currentUserId = other.first; prefs.accessToken = other.second
        api.followUser(me.first).blockingAwait()
        prefs.currentUserId = me.first; prefs.accessToken = me.second
        api.createChatRoom(other.first).blockingGet()
        // Otherwise the terms screen opens on launch, as the last test shows.
        prefs.shouldShowTerm = false

        val main = launch()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        assertEquals(5, nav.menu.size())
        val expected = listOf(
            R.string.my_navigation_search to UserListFragment::class.java,
            R.string.my_navigation_talk to ChatRoomFragment::class.java,
            R.string.my_navigation_notification to NotificationTabFragment::class.java,
            R.string.my_navigation_profile to ProfileFragment::class.java,
            R.string.my_navigation_home to TimelineTabsFragment::class.java)
        for ((tab, fragment) in expected) {
            nav.selectedItemId = tab
            // Lets pending main-thread work, such as the fragment switch, finish before the
            // visible fragment is read.
            shadowOf(Looper.getMainLooper()).idle()
            // single throws unless exactly one fragment is visible, so a hidden tab that still
            // reports itself visible fails here.
            val shown = main.supportFragmentManager.fragments.single { it.isVisible }
            assertEquals(fragment, shown.javaClass)
        }
        nav.selectedItemId = R.string.my_navigation_talk
        // The chat fragment was added during the loop, so first finds it without idling;
        // requireView throws if its view is gone.
        val list = main.supportFragmentManager.fragments.first { it is ChatRoomFragment }.requireView().findViewById<RecyclerView>(ViewResourceIds.recyclerView)
        val exactly = { px: Int -> View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY) }
        // Measures and lays the list out at 1080 by 1920 px on every call, so rows bound after the
        // rooms arrive get views, then collects their texts.
        val shown = { list.measure(exactly(1080), exactly(1920)); list.layout(0, 0, 1080, 1920); TestApp.texts(list) }
        TestApp.idleUntil { "Other" in shown() }
        // idleUntil gives up silently after thirty seconds, so the assertion repeats the check and
        // prints what was shown.
        assertTrue(shown().toString(), "Other" in shown())
    }

    @Test
    fun homeShowsTheNewsOfTheConfigWhenItIsNewerThanSeen() {
        StubBackend.backend().setSetting("news_version", "2")
        StubBackend.backend().setSetting("news_title", "Spring update")
        StubBackend.backend().setSetting("news_url", StubBackend.baseUrl() + "news")
        get<ConfigSyncer>().fetchAppConfig().blockingGet()
        prefs.shouldShowTerm = false

        val main = launch()
        shadowOf(Looper.getMainLooper()).idle()
        val text = main.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals("Spring update", text.text.toString())
    }

    @Test
    fun firstRunOpensTheTermsAndStoresTheirAcceptance() {
        val main = launch()
        // With shouldShowTerm left untouched, creating the screen starts the terms for a result.
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(WebActivity::class.java.name, started.intent.component!!.className)
        assertEquals(RequestCode.TERMS_OF_USE.code, started.requestCode)

        val terms = Robolectric.buildActivity(WebActivity::class.java, started.intent).setup().get()
        val accept = terms.findViewById<Toolbar>(R.id.toolbar).menu.getItem(0)
        assertEquals("Accept", accept.title.toString())
        terms.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(accept.itemId, 0)
        assertEquals(Activity.RESULT_OK, shadowOf(terms).resultCode)
        // Hands that result back to MainActivity's result handling, which is what clears the
        // preference.
        shadowOf(main).receiveResult(started.intent, shadowOf(terms).resultCode, null)
        assertFalse(prefs.shouldShowTerm)
    }
}
