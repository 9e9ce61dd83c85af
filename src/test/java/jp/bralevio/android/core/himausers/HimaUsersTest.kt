package jp.bralevio.android.core.himausers

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.logging.putArgs
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.common.SingleFragmentActivity
import jp.bralevio.android.core.user.UserRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 35: the hima users' screen, hosted by SingleFragmentActivity as the search carousel's "more" opens it, shows
 * the users who started "hima now" and not the viewer; a tap opens the user's profile through the navigator.
 */
@RunWith(RobolectricTestRunner::class)
class HimaUsersTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    @Test fun showsTheUsersWhoStartedHimaAndOpensOne() {
        val koin = GlobalContext.get()
        val users = koin.get<UserRepository>()
        TestApp.await(users.createUser("Idle Ann", 2, 24, null, null, null))
        koin.get<AppApi>().startHimaNow().blockingAwait()
        TestApp.await(users.createUser("Busy Bob", 1, 31, null, null, null))
        koin.get<AppApi>().startHimaNow().blockingAwait()
        val intent = Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity::class.java)
            .putArgs(SingleFragmentActivity.Args(HimaUsersFragment::class.java.name, false, null))
        val activity = Robolectric.buildActivity(SingleFragmentActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(ViewResourceIds.recyclerView)
        val shown = { list.measure(0, 0); list.layout(0, 0, 1080, 1920); TestApp.texts(list) }
        TestApp.idleUntil { "Idle Ann" in shown() }
        assertEquals(listOf("Idle Ann"), shown())

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
