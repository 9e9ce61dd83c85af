package jp.bralevio.android.core.profile

import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.user.UserRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * Job 30's rule through the view-model generation's follow (its Koin definition): following a private account only
 * requests it, on the screen's user and at the backend, and leaves the follower count as it was.
 */
@RunWith(RobolectricTestRunner::class)
class FollowViewModelTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    @Test fun followingAPrivateAccountOnlyRequestsIt() {
        val users = GlobalContext.get().get<UserRepository>()
        TestApp.await(users.createUser("Shy", 1, 25, null, null, null))
        TestApp.await(users.setFollowPermissionOn(true))
        val shy = users.requireCurrentUser.id
        TestApp.await(users.createUser("Viewer", 1, 25, null, null, null))
        val user = TestApp.await(users.fetchUserProfile(shy)).user!!
        val followers = user.followersCount

        GlobalContext.get().get<FollowViewModel>().onFollowClick(user)

        assertTrue(user.followPending && !user.following)
        assertEquals(followers, user.followersCount)
        TestApp.idleUntil { TestApp.await(users.fetchUserProfile(shy)).user!!.followPending }
        assertTrue(!TestApp.await(users.fetchUserProfile(shy)).user!!.following)
    }
}
