/*
 * Builds follower lists through the stub backend and opens them in SingleFragmentActivity from the
 * intent IntentFactory produces. Each test taps a row's action button or runs a search, then
 * checks both the row's text and the server's follow state. signUp creates a user and returns the
 * current user's id, so each call changes who acts next, and the user created last is the one
 * viewing the list. The list is measured and laid out by hand before rows are read, and server
 * effects are polled with TestApp.idleUntil.
 */
package jp.bralevio.android.core.follow

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.common.AppNavigator
import jp.bralevio.android.core.common.SingleFragmentActivity
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.user.UserRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
 * Jobs 30 and 31: a user's followers open from the push target (IntentFactory.getFollowUsersIntent) in
 * SingleFragmentActivity; the follow button follows a public user at once and only requests a private one; a search
 * from the search bar narrows the list by nickname.
 */
@RunWith(RobolectricTestRunner::class)
class FollowUsersTest {

    /**
     * A getter, because Koin is stopped after each test and must be read fresh.
     */
    private val users get() = GlobalContext.get().get<UserRepository>()

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    /**
     * For private, the follow permission is turned on for the user just created, so following that
     * user needs approval.
     */
    private fun signUp(nickname: String, private: Boolean = false): Long {
        TestApp.await(users.createUser(nickname, 1, 25, null, null, null))
        if (private) TestApp.await(users.setFollowPermissionOn(true))
        return users.requireCurrentUser.id
    }

    private fun followersOf(user: User): RecyclerView {
        val context = RuntimeEnvironment.getApplication()
        // The same intent the app builds for a user's follower list.
        val intent = GlobalContext.get().get<AppNavigator.IntentFactory>().getFollowUsersIntent(context, false, user)
        val activity = Robolectric.buildActivity(SingleFragmentActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(ViewResourceIds.recyclerView)
        TestApp.idleUntil { list.adapter!!.itemCount > 0 }
        // A spec of 0 measures UNSPECIFIED in both directions; the layout call then fixes the
        // bounds so rows can be created.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list
    }

    private fun row(list: RecyclerView): View {
        // Lays out again on each poll, because new adapter data is turned into rows only during
        // layout.
        TestApp.idleUntil { list.measure(0, 0); list.layout(0, 0, 1080, 1920); list.findViewHolderForAdapterPosition(0) != null }
        return list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    @Test
    fun followersListShowsTheFollowerAndFollowsThem() {
        val star = signUp("Star")
        val fan = signUp("Fan")
        // Fan, the current user at this point, follows Star.
        users.setFollowing(star, true).blockingAwait()
        // Created last, so Viewer is the one looking at Star's followers; the button acts on the
        // follower shown.
        signUp("Viewer")
        val starUser = TestApp.await(users.fetchUserProfile(star)).user!!

        val list = followersOf(starUser)
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("Fan", row(list).findViewById<TextView>(ViewResourceIds.textName).text.toString())

        row(list).findViewById<android.view.View>(ViewResourceIds.actionButton).performClick()
        var following = false
        // Refetches Fan's profile as seen by Viewer until the following flag turns true.
        TestApp.idleUntil { following = TestApp.await(users.fetchUserProfile(fan)).user!!.following; following }
        assertTrue(following)
        assertEquals("Follow added", row(list).findViewById<TextView>(ViewResourceIds.textText).text.toString())
    }

    @Test
    fun followingAPrivateAccountOnlyRequestsIt() {
        val star = signUp("Star")
        val shy = signUp("Shy", private = true)
        users.setFollowing(star, true).blockingAwait()
        signUp("Viewer")
        val starUser = TestApp.await(users.fetchUserProfile(star)).user!!

        val list = followersOf(starUser)
        row(list).findViewById<android.view.View>(ViewResourceIds.actionButton).performClick()
        var shyNow = TestApp.await(users.fetchUserProfile(shy)).user!!
        // A private account should show a pending request and no follow.
        TestApp.idleUntil { shyNow = TestApp.await(users.fetchUserProfile(shy)).user!!; shyNow.followPending }
        assertTrue(shyNow.followPending && !shyNow.following)
        assertEquals("Follow requesting", row(list).findViewById<TextView>(ViewResourceIds.textText).text.toString())
    }

    @Test
    fun searchingTheListKeepsTheMatchingFollowers() {
        val star = signUp("Star")
        signUp("Fan")
        users.setFollowing(star, true).blockingAwait()
        signUp("Critic")
        // Critic follows too, so the list has two followers before the search.
        users.setFollowing(star, true).blockingAwait()
        val starUser = TestApp.await(users.fetchUserProfile(star)).user!!

        val list = followersOf(starUser)
        assertEquals(2, list.adapter!!.itemCount)
        list.rootView.findViewById<android.widget.EditText>(ViewResourceIds.editSearch).run {
            setText("Crit")
            // The search runs from the keyboard's search action, not from each keystroke.
            onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        }
        // Advances the main looper's clock by 400 ms so that work posted with a delay gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
        TestApp.idleUntil { list.adapter!!.itemCount == 1 }
        // Laid out again so that position 0 holds the filtered row.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("Critic", row(list).findViewById<TextView>(ViewResourceIds.textName).text.toString())
    }
}
