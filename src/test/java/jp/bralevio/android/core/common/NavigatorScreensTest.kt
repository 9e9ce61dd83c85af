/*
 * Robolectric tests that open screens inside SingleFragmentActivity against the stub backend. Each
 * screen is started either from the intent another screen fired or from a fragment class wrapped
 * in SingleFragmentActivity.Args. Each test builds its data through UserRepository and AppApi,
 * then finds views by walking the layout tree with views() and list(). It waits for the backend's
 * asynchronous answers with TestApp.idleUntil before asserting, so every check reads state that
 * has already settled.
 */
package jp.bralevio.android.core.common

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.logging.getArgs
import app.logging.putArgs
import com.beldaza.flatalk.testing.TestApp
import content.ContentItem
import interactor.PostInteractor
import jp.bralevio.android.core.R
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.call.GroupCallViewModel
import jp.bralevio.android.core.call.MyCall
import jp.bralevio.android.core.databinding.CoreItemBlockedUserBinding
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.model.realm.ConferenceCall
import jp.bralevio.android.core.newsetting.privacy.PrivacySettingsFragment
import jp.bralevio.android.core.post.ImageViewModel
import jp.bralevio.android.core.post.ShowSelectedImagesFragment
import jp.bralevio.android.core.profile.ImageViewerActivity
import jp.bralevio.android.core.report.ReportActivity
import jp.bralevio.android.core.setting.SettingsActivity
import jp.bralevio.android.core.setting.block.BlockedUsersFragment
import jp.bralevio.android.core.user.UserRepository
import jp.bralevio.common.view.BindingAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import toggle.FlaggedItem

/**
 * The view-model generation's screens whose view models take the app-wide navigator (AppScreenNavigator from
 * navigatorModule in the app's Koin graph), each in SingleFragmentActivity as the navigator opens screens, against
 * the stub backend: job 50's call invite from the group call room, the privacy settings, the blocked users, job 27's
 * picked images.
 */
@RunWith(RobolectricTestRunner::class)
class NavigatorScreensTest {

    /**
     * Runs once for the whole class, before any test.
     */
    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    /**
     * The global Koin context is stopped after every test, which is why koin and users below are
     * getters and not stored fields.
     */
    @After fun stopApp() = stopKoin()

    /**
     * Each access reads whatever Koin context is current at that moment, never one captured when
     * the test instance was built.
     */
    private val koin get() = GlobalContext.get()
    private val users get() = koin.get<UserRepository>()

    /**
     * setup() takes the activity through create, start and resume, so the hosted fragment's view
     * exists when this returns.
     */
    private fun open(intent: Intent): ActivityController<SingleFragmentActivity> =
        Robolectric.buildActivity(SingleFragmentActivity::class.java, intent).setup()

    /**
     * Puts the fragment's class name and optional args into SingleFragmentActivity.Args on an
     * explicit intent, then opens that intent like any other.
     */
    private fun open(fragment: Class<out Fragment>, args: Parcelable? = null) = open(
        Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity::class.java)
            .putArgs(SingleFragmentActivity.Args(fragment.name, false, args)))

    /**
     * Depth-first listing with the view itself first; a non-ViewGroup adds only itself. For
     * example, a group with two plain children gives [group, child0, child1].
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** The screen's list (the one with an adapter), laid out. */
    private fun list(screen: ActivityController<SingleFragmentActivity>): RecyclerView =
        views(screen.get().findViewById(ViewResourceIds.container)).filterIsInstance<RecyclerView>().first { it.adapter != null }
            .apply {
                // Measured and laid out explicitly at 1080 by 4000 so RecyclerView binds rows as
                // child views before they are read; the tall height leaves room for several rows.
                measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
                layout(0, 0, 1080, 4000)
            }

    /**
     * Reads the adapter's submitted items, not the views. It works only for screens whose adapter
     * is a BindingAdapter; any other adapter throws ClassCastException.
     */
    private fun RecyclerView.rows(): List<Any> = (adapter as BindingAdapter).currentList

    /**
     * The host follows two users and joins its own call post, so GroupCallViewModel has a current
     * call and a following list to invite from.
     */
    @Test fun job50TheRoomsInviteOpensTheFollowingsAndInvitesOne() {
        val followed = listOf("Aki", "Ben").map { TestApp.await(users.createUser(it, 1, 22, null, null, null)).user!! }
        val host = TestApp.await(users.createUser("Kaito", 0, 30, null, null, null)).user!!
        followed.forEach { koin.get<AppApi>().followUser(it.id).blockingAwait() }
        // The post carries a voice ConferenceCall, whose id the join on the next line needs.
        val post = TestApp.await(koin.get<PostInteractor>().createCallPost(Post("Night talk", "call", host, ConferenceCall().apply { callType = "voice" })))
        koin.get<MyCall>().join(host.id, post.conferenceCall!!.id, null, post.id, null).blockingAwait()
        // A SettingsActivity in the foreground gives the navigator an activity to start from; the
        // invite screen's intent is then taken from that activity's shadow.
        val front = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

        koin.get<GroupCallViewModel>().onInviteClick()
        val invite = open(shadowOf(front).nextStartedActivity)
        // Finds Aki's row by the name in child 1 and returns its child 2 as the button, or null
        // while no such row is bound. It re-lays the list on every call, so each call sees fresh
        // rows.
        val button = {
            val l = list(invite)
            (0 until l.childCount).map { l.getChildAt(it) as ViewGroup }
                .firstOrNull { row -> (row.getChildAt(1) as TextView).text == "Aki" }?.getChildAt(2) as Button?
        }
        // Rows arrive only after the following list is fetched.
        TestApp.idleUntil { button() != null }
        assertEquals("Invite", button()!!.text.toString())
        button()!!.performClick()
        // The label changes only after the invite reaches the backend, so the wait polls the
        // freshly bound row.
        TestApp.idleUntil { button()?.text?.toString() == "Invited" }
        assertEquals("Invited", button()!!.text.toString())
    }

    @Test fun privacyFollowPermissionIsSavedWhenTheOtherRowClosesTheScreen() {
        val me = TestApp.await(users.createUser("Emi", 1, 24, null, null, null)).user!!
        val screen = open(PrivacySettingsFragment::class.java)
        // The rows are loaded asynchronously after the screen opens.
        TestApp.idleUntil { list(screen).rows().isNotEmpty() }
        (list(screen).rows()[0] as FlaggedItem).onCheckedChanged()
        // The single ContentItem row closes the screen. The save is expected when the screen is
        // torn down, not when the switch is flipped, hence the teardown before checking the
        // server.
        list(screen).rows().filterIsInstance<ContentItem>().single().onClick()
        assertTrue(screen.get().isFinishing)
        screen.pause().stop().destroy()
        // The profile is refetched from the server on each poll until the private flag shows.
        TestApp.idleUntil { TestApp.await(users.fetchUserProfile(me.id)).user!!.isPrivate }
        assertTrue(TestApp.await(users.fetchUserProfile(me.id)).user!!.isPrivate)
    }

    @Test fun blockedUsersReportOpensTheReportScreenAndUnblockReachesTheServer() {
        val ray = TestApp.await(users.createUser("Ray", 0, 35, null, null, null)).user!!
        TestApp.await(users.createUser("Kana", 1, 21, null, null, null))
        // Blocked before the screen opens, so the list's first fetch contains Ray.
        koin.get<AppApi>().blockUser(ray.id).blockingAwait()
        val screen = open(BlockedUsersFragment::class.java)
        // Binds position 0's item view on each call, or returns null while no row sits there yet.
        val row = { list(screen).findViewHolderForAdapterPosition(0)?.itemView?.let(CoreItemBlockedUserBinding::bind) }
        TestApp.idleUntil { row() != null }
        assertEquals("Ray", row()!!.textNickname.text.toString())

        row()!!.layoutContent.performClick()
        // Tapping the row's content opens a list dialog; item 0 is shown to be the report entry by
        // ReportActivity starting.
        val menu = ShadowDialog.getLatestDialog() as AlertDialog
        menu.listView.performItemClick(null, 0, 0)
        // The report screen's start is looked for on the application's shadow, not on the hosting
        // activity's.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        TestApp.idleUntil { app.peekNextStartedActivity() != null }
        assertEquals(ReportActivity::class.java.name, app.nextStartedActivity.component!!.className)

        row()!!.buttonUnblock.performClick()
        // The row disappears locally; the server is then checked to confirm the unblock reached
        // it.
        TestApp.idleUntil { list(screen).rows().isEmpty() }
        assertTrue(TestApp.await(koin.get<AppApi>().getBlockedUsers(0)).users.isEmpty())
    }

    /**
     * Job 27's picked images: the grid shows them, a tap opens the image in the viewer through the navigator, and the
     * add button's photo picker puts a copy of the image picked in front.
     */
    @Test fun pickedImagesShowInTheGridAndATapOpensTheViewer() {
        TestApp.await(users.createUser("Nori", 1, 26, null, null, null))
        // The temp files only need to exist, because their paths are compared and their contents
        // are never read.
        val files = listOf("first", "second").map { java.io.File.createTempFile(it, ".jpg") }
        val screen = open(ShowSelectedImagesFragment::class.java, ShowSelectedImagesFragment.Args(files.map { ImageViewModel(it.path) }))
        TestApp.idleUntil { list(screen).rows().size == 2 }
        assertEquals(files.map { it.path }, list(screen).rows().map { (it as ImageViewModel).filePath })

        (list(screen).findViewHolderForAdapterPosition(1)!!.itemView as ViewGroup).getChildAt(0).performClick()
        // The tap on position 1's first child should start the viewer with the second file.
        val viewer = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ImageViewerActivity::class.java.name, viewer.component!!.className)
        // The viewer's args carry the local file path as imageUrl.
        assertEquals(files[1].path, viewer.extras!!.getArgs<ImageViewerActivity.Args>().imageUrl)

        // The known content "photo" lets the test prove the shown file is a copy with the same
        // bytes.
        val picked = java.io.File.createTempFile("picked", ".jpg").apply { writeText("photo") }
        screen.get().findViewById<View>(R.id.button_add).performClick()
        val picker = shadowOf(screen.get()).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_PICK_IMAGES, picker.intent.action)
        // Feeds the picker's result back with a file Uri, as a picker app would.
        shadowOf(screen.get()).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        TestApp.idleUntil { list(screen).rows().size == 3 }
        // The new image is placed first in the rows.
        val copy = java.io.File((list(screen).rows().first() as ImageViewModel).filePath)
        assertNotEquals(picked.path, copy.path)
        assertEquals("photo", copy.readText())
    }
}
