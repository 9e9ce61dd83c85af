package jp.bralevio.android.core.call

import androidx.recyclerview.widget.RecyclerView
import com.beldaza.flatalk.testing.TestApp
import interactor.PostInteractor
import jp.bralevio.android.core.R
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.model.realm.ConferenceCall
import jp.bralevio.android.core.user.UserRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import jp.bralevio.android.core.common.Navigator
import java.lang.reflect.Proxy
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 48: a member joins a group voice room, its screen shows the members and the call's time, and hanging up leaves it. */
@RunWith(RobolectricTestRunner::class)
class GroupCallTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    @Test fun aMemberJoinsTheRoomSeesItAndLeaves() {
        val koin = GlobalContext.get()
        // The view-model generation's navigator is not in the build yet: a stand-in when the graph has none.
        if (GlobalContext.get().getOrNull<Navigator>() == null) loadKoinModules(module {
            single<Navigator> { Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Navigator::class.java)) { _, _, _ -> null } as Navigator }
        })
        val users = koin.get<UserRepository>()
        val host = TestApp.await(users.createUser("Kaito", 0, 30, "Osaka", null, null)).user!!
        val post = TestApp.await(koin.get<PostInteractor>().createCallPost(Post("Night talk", "call", host, ConferenceCall().apply { callType = "voice" })))
        TestApp.await(users.createUser("Hana", 1, 26, "Kyoto", null, null))
        val myCall = koin.get<MyCall>()
        myCall.join(host.id, post.conferenceCall!!.id, null, post.id, null).blockingAwait()
        assertTrue(myCall.callState.isCalling)
        assertEquals(post.conferenceCall!!.id, myCall.callState.callId)

        val screen = Robolectric.buildActivity(GroupVoiceCallActivity::class.java).setup()
        val activity = screen.get()
        val grid = activity.findViewById<RecyclerView>(R.id.recycler_participants)
        TestApp.idleUntil { grid.childCount == 1 }
        assertEquals(listOf("Hana"), TestApp.texts(grid).filter { it.isNotEmpty() })
        assertTrue(Regex("\\d\\d:\\d\\d").matches(activity.findViewById<android.widget.TextView>(R.id.text_call_status).text)) // the call's time
        assertFalse(activity.findViewById<android.view.View>(R.id.buttonLock).isEnabled) // only the host locks the room
        assertEquals(1, TestApp.await(koin.get<PostInteractor>().getPost(post.id)).conferenceCall!!.conferenceCallUsersCount)

        activity.findViewById<android.view.View>(R.id.buttonHang).performClick()
        TestApp.idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertFalse(myCall.callState.isCalling)
        TestApp.idleUntil { TestApp.await(koin.get<PostInteractor>().getPost(post.id)).conferenceCall!!.conferenceCallUsersCount == 0 }
        assertFalse(TestApp.await(koin.get<PostInteractor>().getPost(post.id)).conferenceCall!!.active)
    }
}
