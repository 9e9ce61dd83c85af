/*
 * Opens notification screens as a host whose account another user has just acted on, through the
 * stub backend. Both openAs overloads sign the host up with a post and sign the visitor up. They
 * then run the action as the visitor, restore the host's session and open the screen, waiting
 * until the expected text appears.
 */
package com.beldaza.flatalk.notification

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.beldaza.flatalk.main.MainActivity
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.common.AppNavigator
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

/**
 * The notification tab as the push targets open it (IntentFactory.getMainIntent with ACTIVITY or FOOTPRINT):
 * job 37, a reply's activity; job 38, a visitor's footprint.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationTabTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    private val users get() = GlobalContext.get().get<UserRepository>()
    private val app get() = RuntimeEnvironment.getApplication()
    private val api get() = GlobalContext.get().get<AppApi>()

    private val prefs get() = GlobalContext.get().get<CorePreferences>()

    /** Signs [host] up, lets [visitor] act on it, then opens the host's main screen on [tab] and waits for [expected]. */
    private fun openAs(host: String, visitor: String, tab: AppNavigator.MainTab, act: (Long) -> Unit, expected: String): List<String> {
        val intent = GlobalContext.get().get<AppNavigator.IntentFactory>().getMainIntent(app, tab)
        return openAs(host, visitor, act, expected) { Robolectric.buildActivity(MainActivity::class.java, intent).setup().get() }
    }

    private fun openAs(host: String, visitor: String, act: (Long) -> Unit, expected: String, open: () -> android.app.Activity): List<String> {
        TestApp.await(users.createUser(host, 2, 27, null, null, null))
        // Captured now because the visitor's sign-up replaces currentUserId. act gets this id, and
        // restoreUser switches back to it.
        val hostId = prefs.currentUserId
        // Gives the host a post, which the reply test answers.
        api.createPost("Morning run").blockingAwait()
        TestApp.await(users.createUser(visitor, 1, 31, null, null, null))
        act(hostId)
        TestApp.await(users.restoreUser(hostId))
        // So that the terms screen is not started on open.
        prefs.shouldShowTerm = false
        val root = open().window.decorView
        // Sizes are ORed straight with EXACTLY, which gives the same spec makeMeasureSpec would
        // for these sizes. Laying the whole window out on each call gives views to rows bound
        // after the data arrives.
        val shown = { root.measure(1080 or View.MeasureSpec.EXACTLY, 1920 or View.MeasureSpec.EXACTLY); root.layout(0, 0, 1080, 1920); TestApp.texts(root) }
        // Waits until any text contains expected; the callers' assertions then match whole texts
        // in the returned list.
        TestApp.idleUntil { shown().any { expected in it } }
        return shown()
    }

    @Test fun activitiesTabShowsTheReply() {
        // Runs as the visitor: fetches the host's timeline and posts "Nice pace" with the id of
        // its first post.
        val reply = { host: Long -> api.createPost("Nice pace", api.getV2UserTimeline(host).blockingGet().posts.first().id).blockingAwait() }
        val shown = openAs("Runner", "Cheerer", AppNavigator.MainTab.ACTIVITY, reply, "Cheerer")
        // Compares against the app's own formatted reply line, so wording changes follow the
        // resources.
        assertTrue(shown.toString(), app.getString(StringResources.core_activity_reply, "Cheerer") in shown)
    }

    @Test fun footprintsTabShowsTheVisitor() {
        // The visitor fetches the host's profile; the tab is then expected to list the visitor.
        val shown = openAs("Host", "Passerby", AppNavigator.MainTab.FOOTPRINT, { TestApp.await(users.fetchUserProfile(it)) }, "Passerby")
        assertTrue(shown.toString(), "Passerby" in shown)
    }

    /** The standalone notification screen (its manifest entry; nothing in the app opens it) marks them read. */
    @Test fun notificationScreenShowsTheVisitorAndMarksNotificationsRead() {
        val intent = NotificationActivity.createFootprintsIntent(app)
        val shown = openAs("Shop", "Browser", { TestApp.await(users.fetchUserProfile(it)) }, "Browser") {
            // Set inside the opener, after the sign-ups, so only the screen itself can have
            // cleared it by the final check.
            prefs.hasUnreadNotifications = true
            Robolectric.buildActivity(NotificationActivity::class.java, intent).setup().get()
        }
        assertTrue(shown.toString(), "Browser" in shown)
        assertFalse(prefs.hasUnreadNotifications)
    }
}
