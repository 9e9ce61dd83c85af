/*
 * Opens other users' profiles through the navigator's own profile intent in SingleFragmentActivity
 * and reads the list by its recyclerView id. Each test sets up users and posts on the stub
 * backend, and createUser makes each new user current. The last user created is therefore the
 * viewer, and ids are read from CorePreferences right after each creation. shown() lays the list
 * out and returns its texts, and postRow() finds the laid-out row holding a post's text. Taps are
 * checked at the backend by fetching the profile again, or by the next activity started on the
 * application and the fragment tag in its args. The blocked case expects an error dialog instead
 * of the list, and the last test uses the standalone ProfileActivity.
 */
package jp.bralevio.android.core.profile

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.logging.getArgs
import com.beldaza.flatalk.ViewIds
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.R
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.common.AppNavigator
import jp.bralevio.android.core.common.SingleFragmentActivity
import jp.bralevio.android.core.postliker.PostLikersFragment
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
import org.robolectric.shadows.ShadowDialog

/**
 * Job 28: another user's profile, opened by the navigator's profile intent, shows the user and their posts; its action
 * button follows. A user who blocked the viewer gives the blocked error instead. Job 30: a private account's profile
 * shows its header to a non-follower, without posts, and its button requests the follow.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    /** The profile's list, opened as the navigator opens it. */
    private fun openProfile(userId: Long): RecyclerView {
        val koin = GlobalContext.get()
        // The second argument is resolved from Koin by the parameter type getProfileIntent
        // declares.
        val intent = koin.get<AppNavigator.IntentFactory>().getProfileIntent(RuntimeEnvironment.getApplication(), koin.get(), userId)
        return Robolectric.buildActivity(SingleFragmentActivity::class.java, intent).setup().get()
            .findViewById(ViewResourceIds.recyclerView)
    }

    private fun shown(list: RecyclerView): List<String> {
        // measure(0, 0) passes UNSPECIFIED specs, so the list sizes to its content; layout then
        // fixes 1080×1920 bounds so the rows inside are bound.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return TestApp.texts(list)
    }

    /** The row of the post with [text], as laid out now. */
    private fun postRow(list: RecyclerView, text: String): View {
        shown(list)
        // first throws NoSuchElementException if no laid-out row contains the text.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { text in TestApp.texts(it) }
    }

    @Test fun profileShowsTheUserAndTheirPostsAndFollowsThem() {
        val koin = GlobalContext.get()
        val users = koin.get<UserRepository>()
        TestApp.await(users.createUser("Writer", 2, 28, null, null, null))
        // Read right after createUser, before the reader's creation makes the reader current.
        val writer = koin.get<CorePreferences>().currentUserId
        koin.get<AppApi>().createPost("Lunch by the river").blockingAwait()
        TestApp.await(users.createUser("Reader", 1, 30, null, null, null))

        val list = openProfile(writer)
        TestApp.idleUntil { "Lunch by the river" in shown(list) }
        assertTrue(shown(list).toString(), "Writer" in shown(list) && "Lunch by the river" in shown(list))

        // Position 0 is the header row, which holds the action button.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(ViewIds.buttonAction).performClick()
        var following = false
        // The lambda keeps the last fetched value, so the assert checks what the wait saw instead
        // of fetching again.
        TestApp.idleUntil { following = TestApp.await(users.fetchUserProfile(writer)).user!!.following; following }
        assertTrue(following)
    }

    @Test fun theOwnersTapOnAPostsLikersCountOpensItsLikers() {
        val koin = GlobalContext.get()
        TestApp.await(koin.get<UserRepository>().createUser("Baker", 2, 29, null, null, null))
        koin.get<AppApi>().createPost("Fresh bread").blockingAwait()

        // Opens the viewer's own profile, since the likers-count tap is the owner's.
        val list = openProfile(koin.get<CorePreferences>().currentUserId)
        TestApp.idleUntil { "Fresh bread" in shown(list) }
        postRow(list, "Fresh bread").findViewById<View>(R.id.textLikersCount).performClick()
        // The started intent is read from the application's shadow, where this test expects the
        // list's start to be recorded.
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // SingleFragmentActivity's args name the hosted fragment by its tag, so this identifies
        // the likers screen.
        assertEquals(PostLikersFragment::class.java.name, opened?.getArgs<SingleFragmentActivity.Args>()?.fragmentTag)
    }

    @Test fun aTapOnAPostsAvatarOpensItsAuthorAndKeepsItsLike() {
        val koin = GlobalContext.get()
        TestApp.await(koin.get<UserRepository>().createUser("Potter", 2, 33, null, null, null))
        val potter = koin.get<CorePreferences>().currentUserId
        val api = koin.get<AppApi>()
        api.createPost("New vase").blockingAwait()
        // The post is liked before the profile opens, so its like icon should start activated.
        api.likePost(api.getV2UserTimeline(potter).blockingGet().posts.first().id).blockingAwait()

        val list = openProfile(potter)
        TestApp.idleUntil { "New vase" in shown(list) }
        postRow(list, "New vase").findViewById<View>(R.id.imageAvatar).performClick()
        // postRow lays the list out again after the tap, so this checks that the avatar tap left
        // the like in place.
        assertTrue(postRow(list, "New vase").findViewById<View>(R.id.imageLike).isActivated)
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ProfileFragment::class.java.name, opened?.getArgs<SingleFragmentActivity.Args>()?.fragmentTag)
    }

    @Test fun aPrivateProfileShowsItsHeaderWithoutPostsAndItsButtonRequestsTheFollow() {
        val koin = GlobalContext.get()
        val users = koin.get<UserRepository>()
        TestApp.await(users.createUser("Shy", 2, 27, null, null, null))
        // The private setting is turned on before the post is made, and the stranger then becomes
        // the current viewer.
        TestApp.await(users.setFollowPermissionOn(true))
        val shy = koin.get<CorePreferences>().currentUserId
        koin.get<AppApi>().createPost("Private picnic").blockingAwait()
        TestApp.await(users.createUser("Stranger", 1, 31, null, null, null))

        val list = openProfile(shy)
        TestApp.idleUntil { "Shy" in shown(list) }
        // The header is expected to show the name while the post text stays off the list.
        assertTrue(shown(list).toString(), "Shy" in shown(list) && "Private picnic" !in shown(list))

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(ViewIds.buttonAction).performClick()
        // The follow is checked as pending at the backend, not as following.
        TestApp.idleUntil { TestApp.await(users.fetchUserProfile(shy)).user!!.followPending }
        assertTrue(TestApp.await(users.fetchUserProfile(shy)).user!!.followPending)
    }

    @Test fun theProfileOfAUserWhoBlockedTheViewerShowsTheBlockedError() {
        val koin = GlobalContext.get()
        val users = koin.get<UserRepository>()
        val prefs = koin.get<CorePreferences>()
        TestApp.await(users.createUser("Knocker", 1, 30, null, null, null))
        val knocker = prefs.currentUserId
        TestApp.await(users.createUser("Wall", 2, 30, null, null, null))
        val wall = prefs.currentUserId
        // Wall is current here, so this makes Wall block Knocker; restoreUser then makes Knocker
        // the viewer again.
        koin.get<AppApi>().blockUser(knocker).blockingAwait()
        TestApp.await(users.restoreUser(knocker))

        val app = RuntimeEnvironment.getApplication()
        val intent = koin.get<AppNavigator.IntentFactory>().getProfileIntent(app, koin.get(), wall)
        // Only setup() is called, because the screen is expected to show an error dialog rather
        // than a list to read.
        Robolectric.buildActivity(SingleFragmentActivity::class.java, intent).setup()
        TestApp.idleUntil { ShadowDialog.getLatestDialog() != null }
        // The dialog's text is read from the platform's standard message view,
        // android.R.id.message.
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        assertEquals(app.getString(StringResources.core_error_user_blocked), message)
    }

    /** The standalone profile screen (its manifest entry; the navigator uses SingleFragmentActivity) shows the user too. */
    @Test fun profileScreenShowsTheUser() {
        val koin = GlobalContext.get()
        val users = koin.get<UserRepository>()
        TestApp.await(users.createUser("Solo", 2, 26, null, null, null))
        val solo = koin.get<CorePreferences>().currentUserId
        TestApp.await(users.createUser("Guest", 1, 33, null, null, null))

        // Builds its intent with ProfileActivity.createIntent instead of the navigator.
        val intent = ProfileActivity.createIntent(RuntimeEnvironment.getApplication(), solo)
        val root = Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().get().window.decorView
        // Or-ing each size with EXACTLY builds exact specs; the lambda lays out the whole window
        // again on every call.
        val shown = { root.measure(1080 or View.MeasureSpec.EXACTLY, 1920 or View.MeasureSpec.EXACTLY); root.layout(0, 0, 1080, 1920); TestApp.texts(root) }
        TestApp.idleUntil { "Solo" in shown() }
        assertTrue(shown().toString(), "Solo" in shown())
    }
}
