/*
 * Checks the follow-request flow for a private account from start to finish against the stub
 * backend. The owner turns follow permission on, then two more sign-ups each follow the owner,
 * which leaves two pending requests. The app is restored to the owner before the screen opens from
 * the intent factory's follow-requests intent. One row is accepted and the other rejected, and the
 * test then polls until no request remains before it checks each requester's profile.
 */
package jp.bralevio.android.core.followrequest

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.common.AppNavigator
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
import org.robolectric.RuntimeEnvironment

/**
 * Job 32: a private account's follow requests open from the push target (IntentFactory.getFollowRequestsIntent);
 * accepting one makes the requester a follower, rejecting one does not.
 */
@RunWith(RobolectricTestRunner::class)
class FollowRequestsTest {

    /**
     * Read again from the global Koin container on every use, so each test resolves the container
     * that its own start built.
     */
    private val users get() = GlobalContext.get().get<UserRepository>()

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    /**
     * Returns the new user's id; the app stays signed in as the latest sign-up, so later calls act
     * as that user.
     */
    private fun signUp(nickname: String): Long {
        TestApp.await(users.createUser(nickname, 1, 25, null, null, null))
        return users.requireCurrentUser.id
    }

    @Test
    fun acceptedRequesterFollowsRejectedOneDoesNot() {
        val owner = signUp("Owner")
        TestApp.await(users.setFollowPermissionOn(true))
        val first = signUp("First")
        // Sent while signed in as First, so it becomes a pending request to the private owner.
        users.setFollowing(owner, true).blockingAwait()
        val second = signUp("Second")
        users.setFollowing(owner, true).blockingAwait()
        // back as the owner: a new sign-up on the same device takes the owner's account over again
        TestApp.await(users.restoreUser(owner))

        val intent = GlobalContext.get().get<AppNavigator.IntentFactory>()
            .getFollowRequestsIntent(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FollowRequestsActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(ViewResourceIds.recyclerView)
        TestApp.idleUntil { list.adapter!!.itemCount == 2 }
        // The 1080 by 1920 layout creates holders for both rows, which
        // findViewHolderForAdapterPosition needs.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(2, list.adapter!!.itemCount)
        val rows = (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        // Rows are keyed by the shown name, so nothing depends on the order in which the list
        // returns them.
        val byName = rows.associateBy { it.findViewById<TextView>(ViewResourceIds.textName).text.toString() }

        byName.getValue("First").findViewById<View>(ViewResourceIds.imageAccept).performClick()
        byName.getValue("Second").findViewById<View>(ViewResourceIds.imageReject).performClick()
        // The poll stores each fetched count, so the assertion reports the last count; -1 stays
        // only if no fetch ran.
        var left = -1
        TestApp.idleUntil { left = TestApp.await(users.getFollowRequests(null)).users.size; left == 0 }
        assertEquals(0, left)

        assertTrue(TestApp.await(users.fetchUserProfile(first)).user!!.followedBy)
        assertFalse(TestApp.await(users.fetchUserProfile(second)).user!!.followedBy)
    }
}
