package jp.bralevio.android.core.call

import com.beldaza.flatalk.testing.TestApp
import interactor.PostInteractor
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.model.realm.ConferenceCall
import jp.bralevio.android.core.user.UserRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Job 48: a member joins a group call room, the room shows its members and host, and hanging up leaves it. */
@RunWith(RobolectricTestRunner::class)
class GroupCallTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    @Test fun aMemberJoinsTheRoomSeesItAndLeaves() {
        val koin = GlobalContext.get()
        val users = koin.get<UserRepository>()
        val host = TestApp.await(users.createUser("Kaito", 0, 30, "Osaka", null, null)).user!!
        val post = TestApp.await(koin.get<PostInteractor>().createCallPost(Post("Night talk", "call", host, ConferenceCall().apply { callType = "voice" })))
        val member = TestApp.await(users.createUser("Hana", 1, 26, "Kyoto", null, null)).user!!
        val myCall = koin.get<MyCall>()
        myCall.join(host.id, post.conferenceCall!!.id, null, post.id, null).blockingAwait()
        assertTrue(myCall.callState.isCalling)
        assertEquals(post.conferenceCall!!.id, myCall.callState.callId)

        val vm = koin.get<GroupCallViewModel>()
        vm.onOpenScreen()
        vm.onShowScreen()
        val room = vm.state.value.updateUi!!.content
        assertEquals(listOf(member.id.toString()), room.userIds)
        assertEquals(host.id.toString(), room.ownerId)
        assertFalse(room.isHost)
        assertEquals(1, TestApp.await(koin.get<PostInteractor>().getPost(post.id)).conferenceCall!!.conferenceCallUsersCount)

        vm.onButtonHangClick()
        TestApp.idleUntil { vm.commonState.value.closeEvent != null }
        assertNotNull(vm.commonState.value.closeEvent)
        assertFalse(myCall.callState.isCalling)
        TestApp.idleUntil { TestApp.await(koin.get<PostInteractor>().getPost(post.id)).conferenceCall!!.conferenceCallUsersCount == 0 }
        assertFalse(TestApp.await(koin.get<PostInteractor>().getPost(post.id)).conferenceCall!!.active)
    }
}
