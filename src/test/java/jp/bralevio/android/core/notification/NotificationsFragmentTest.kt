package jp.bralevio.android.core.notification

import android.content.Intent
import android.view.View
import app.logging.putArgs
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.common.Navigator
import jp.bralevio.android.core.common.SingleFragmentActivity
import jp.bralevio.android.core.user.UserRepository
import jp.bralevio.common.ActivityProvider
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy
import ui.LoginChecker

/**
 * Jobs 37 and 38 through the view-model generation's notification tabs (NotificationsFragment in
 * SingleFragmentActivity): the activities page shows a reply (ActivityViewModel), the footprints page the visitor
 * (FootprintViewModel).
 */
@RunWith(RobolectricTestRunner::class)
class NotificationsFragmentTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    @Test fun activitiesAndFootprintsPagesShowTheVisitor() {
        val koin = GlobalContext.get()
        val users = koin.get<UserRepository>()
        val api = koin.get<AppApi>()
        TestApp.await(users.createUser("Painter", 2, 27, null, null, null))
        val host = users.requireCurrentUser.id
        api.createPost("New canvas").blockingAwait()
        TestApp.await(users.createUser("Critic", 1, 31, null, null, null))
        api.createPost("Bold colours", api.getV2UserTimeline(host).blockingGet().posts.first().id).blockingAwait()
        TestApp.await(users.fetchUserProfile(host))
        TestApp.await(users.restoreUser(host))
        koin.get<CorePreferences>().shouldShowTerm = false
        // The view-model generation's navigator is not in this build yet: one that answers the activity in front
        // stands in when the graph has none, with the sign-in gate that navigatorModule holds (as in HimaCarouselTest).
        if (koin.getOrNull<Navigator>() == null) loadKoinModules(module {
            single { LoginChecker(get(), get(), get()) { } }
            single<Navigator> {
                Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Navigator::class.java)) { _, m, _ ->
                    if (m.name == "getActivityProvider") get<ActivityProvider>() else null
                } as Navigator
            }
        })

        val intent = Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity::class.java)
            .putArgs(SingleFragmentActivity.Args(NotificationsFragment::class.java.name, false, NotificationsFragment.Args(false)))
        val activity = Robolectric.buildActivity(SingleFragmentActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        val shown = { root.measure(1080 or View.MeasureSpec.EXACTLY, 1920 or View.MeasureSpec.EXACTLY); root.layout(0, 0, 1080, 1920); TestApp.texts(root) }
        val reply = root.context.getString(StringResources.core_activity_reply, "Critic")
        TestApp.idleUntil { reply in shown() }
        assertTrue(shown().toString(), reply in shown())

        activity.supportFragmentManager.fragments.filterIsInstance<NotificationsFragment>().single().currentTabIndex = 1
        TestApp.idleUntil { "Critic" in shown() }
        assertTrue(shown().toString(), "Critic" in shown())
    }
}
