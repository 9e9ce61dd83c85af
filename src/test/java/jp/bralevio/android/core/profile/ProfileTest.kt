package jp.bralevio.android.core.profile

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beldaza.flatalk.ViewIds
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.common.AppNavigator
import jp.bralevio.android.core.common.SingleFragmentActivity
import jp.bralevio.android.core.user.UserRepository
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 28: another user's profile, opened by the navigator's profile intent, shows the user and their posts; its action button follows. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test fun profileShowsTheUserAndTheirPostsAndFollowsThem() {
        val koin = GlobalContext.get()
        val users = koin.get<UserRepository>()
        TestApp.await(users.createUser("Writer", 2, 28, null, null, null))
        val writer = koin.get<CorePreferences>().currentUserId
        koin.get<AppApi>().createPost("Lunch by the river").blockingAwait()
        TestApp.await(users.createUser("Reader", 1, 30, null, null, null))

        val app = RuntimeEnvironment.getApplication()
        val intent = koin.get<AppNavigator.IntentFactory>().getProfileIntent(app, koin.get(), writer)
        val activity = Robolectric.buildActivity(SingleFragmentActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(ViewResourceIds.recyclerView)
        val shown = { list.measure(0, 0); list.layout(0, 0, 1080, 1920); texts(list) }
        TestApp.idleUntil { "Lunch by the river" in shown() }
        assertTrue(shown().toString(), "Writer" in shown() && "Lunch by the river" in shown())

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(ViewIds.buttonAction).performClick()
        var following = false
        TestApp.idleUntil { following = TestApp.await(users.fetchUserProfile(writer)).user!!.following; following }
        assertTrue(following)
    }
}
