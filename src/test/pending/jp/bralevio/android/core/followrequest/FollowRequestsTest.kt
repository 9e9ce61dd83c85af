package jp.bralevio.android.core.followrequest

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beldaza.flatalk.stubs.backend.StubBackend
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.common.AppNavigator
import jp.bralevio.android.core.user.UserRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 32: a private account's follow requests open from the push target (IntentFactory.getFollowRequestsIntent);
 * accepting one makes the requester a follower, rejecting one does not.
 */
@RunWith(RobolectricTestRunner::class)
class FollowRequestsTest {

    private val users get() = GlobalContext.get().get<UserRepository>()

    @Before
    fun setUp() {
        StubBackend.startAndConfigure()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        stopKoin()
        StubBackend.stop()
    }

    private fun signUp(nickname: String): Long {
        users.createUser(nickname, 1, 25, null, null, null).blockingGet()
        return users.requireCurrentUser.id
    }

    @Test
    fun acceptedRequesterFollowsRejectedOneDoesNot() {
        val owner = signUp("Owner")
        GlobalContext.get().get<AppApi>().updateUser("Owner", null, null, null, null, isPrivate = true).blockingAwait()
        val first = signUp("First")
        users.setFollowing(owner, true).blockingAwait()
        val second = signUp("Second")
        users.setFollowing(owner, true).blockingAwait()
        // back as the owner: a new sign-up on the same device takes the owner's account over again
        users.restoreUser(owner).blockingGet()

        val intent = GlobalContext.get().get<AppNavigator.IntentFactory>()
            .getFollowRequestsIntent(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FollowRequestsActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(ViewResourceIds.recyclerView)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(2, list.adapter!!.itemCount)
        val rows = (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        val byName = rows.associateBy { it.findViewById<TextView>(ViewResourceIds.textName).text.toString() }

        byName.getValue("First").findViewById<View>(ViewResourceIds.imageAccept).performClick()
        byName.getValue("Second").findViewById<View>(ViewResourceIds.imageReject).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(users.fetchUserProfile(first).blockingGet().user!!.followedBy)
        assertFalse(users.fetchUserProfile(second).blockingGet().user!!.followedBy)
        assertEquals(0, users.getFollowRequests(null).blockingGet().users.size)
    }
}
