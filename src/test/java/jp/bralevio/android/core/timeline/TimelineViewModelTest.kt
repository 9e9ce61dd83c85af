/*
 * Exercises TimelineViewModel on its own, built from the app's Koin graph with a screen it
 * navigates from, rather than through a timeline fragment. Each test signs users up and posts
 * through AppApi. It then creates the view model, calls onOpenScreen and waits for its state to
 * fill. From there it drives the handlers and checks the resulting state, the dialogs or
 * activities they open, and what the server reports. Koin is stopped after each test.
 */
package jp.bralevio.android.core.timeline

import com.beldaza.flatalk.testing.TestApp
import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.beldaza.flatalk.main.MainActivity
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.base.ScreenView
import jp.bralevio.android.core.call.CallsDialogFragment
import jp.bralevio.android.core.call.MyCall
import jp.bralevio.android.core.common.AppNavigator
import jp.bralevio.android.core.common.SingleFragmentActivity
import jp.bralevio.android.core.R
import jp.bralevio.android.core.databinding.CoreDialogPagerBinding
import jp.bralevio.android.core.databinding.CoreItemUserCallBinding
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.hashtag.HashtagActivity
import jp.bralevio.android.core.horizontalusers.HorizontalUserItem
import jp.bralevio.android.core.idcardcheck.IdCardCheckNavigator
import jp.bralevio.android.core.model.Region
import jp.bralevio.android.core.region.RegionPurchaser
import jp.bralevio.android.core.user.ConfigSyncer
import jp.bralevio.android.core.user.PostRepository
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
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The view-model generation's timelines (TimelineViewModel from the app's Koin graph, over a screen), against
 * the stub backend: job 23's bulk like on the first-post tag, job 36's carousel of the call posts.
 */
@RunWith(RobolectricTestRunner::class)
class TimelineViewModelTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    /**
     * A getter, so each use reads the Koin context that is current at the time.
     */
    private val koin get() = GlobalContext.get()

    private fun timeline(screen: ScreenView, type: TimelineViewModel.TimelineType, hashtag: String? = null): TimelineViewModel =
        koin.get { parametersOf(type, null, hashtag, koin.get<IdCardCheckNavigator> { parametersOf(screen) }) }

    private fun hashtagScreen(): HashtagActivity = Robolectric.buildActivity(HashtagActivity::class.java, Intent(RuntimeEnvironment.getApplication(), HashtagActivity::class.java)
        .putExtra(koin.get<AppConfig>().deepLinkSchemeHashtag, "初めての投稿")).setup().get()

    @Test fun job23BulkLikeLikesTheFirstPostsOnTheServer() {
        val users = koin.get<UserRepository>()
        listOf("Aoi", "Ken").forEach {
            TestApp.await(users.createUser(it, 2, 20, null, null, null))
            koin.get<AppApi>().createPost("hello, I am $it #初めての投稿", null).blockingAwait()
        }
        // Mio signs up last and so is the one liking; Aoi and Ken each posted once under the
        // first-post tag.
        TestApp.await(users.createUser("Mio", 1, 24, null, null, null))
        koin.get<RegionPurchaser>().purchase(koin.get(), Region.JAPAN)
        koin.get<ConfigSyncer>().fetchAppConfig().blockingGet()
        val intent = Intent(RuntimeEnvironment.getApplication(), HashtagActivity::class.java)
            .putExtra(koin.get<AppConfig>().deepLinkSchemeHashtag, "初めての投稿")
        val screen = Robolectric.buildActivity(HashtagActivity::class.java, intent).setup().get()

        val vm = timeline(screen, TimelineViewModel.TimelineType.Hashtag, "初めての投稿")
        // onOpenScreen starts the load; the posts arrive asynchronously, hence the wait for both.
        vm.onOpenScreen()
        TestApp.idleUntil { vm.postViewModel.posts.size == 2 }
        assertTrue(vm.state.value.buttonBulkLikeVisible)
        assertTrue(vm.postViewModel.posts.none { it.liked })

        vm.onBulkLikeClick()
        // The hidden button marks the end of the bulk like; the server is then asked directly.
        TestApp.idleUntil { !vm.state.value.buttonBulkLikeVisible }
        assertFalse(vm.state.value.buttonBulkLikeVisible)
        val onServer = TestApp.await(koin.get<PostRepository>().getHashtagTimeline("初めての投稿", null, null))
        assertEquals(listOf(true, true), onServer.map { it.liked })
        // Each post has one like, Mio's, and the time of the bulk like is stored as a positive
        // millisecond value.
        assertEquals(listOf(1, 1), onServer.map { it.likesCount })
        assertTrue(koin.get<CorePreferences>().lastFirstPostPromoteLikeTimeMillis > 0)
    }

    @Test fun job36TheCallBannerOpensTheCallPostsCarouselAndJoinsFromIt() {
        // RECORD_AUDIO is granted up front, so joining the voice call is not held up by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val users = koin.get<UserRepository>()
        TestApp.await(users.createUser("Hana", 2, 25, null, null, null))
        // The call's id comes from the created post's conferenceCall and is compared with MyCall's
        // state at the end.
        val call = TestApp.await(koin.get<AppApi>().createCallPost("late night talk", "voice", null)).post!!.conferenceCall!!
        TestApp.await(users.createUser("Riku", 1, 27, null, null, null))
        koin.get<CorePreferences>().shouldShowTerm = false
        val intent = koin.get<AppNavigator.IntentFactory>().getMainIntent(RuntimeEnvironment.getApplication(), AppNavigator.MainTab.HOME)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

        val vm = timeline(main, TimelineViewModel.TimelineType.All)
        vm.onOpenScreen()
        TestApp.idleUntil { vm.state.value.items.any { it is Post } }
        // Clicking the call post's user item opens CallsDialogFragment, tagged with its class
        // name.
        vm.onCallUserItemClick(vm.state.value.items.filterIsInstance<Post>().first { it.text == "late night talk" })
        val dialog = { main.supportFragmentManager.findFragmentByTag(CallsDialogFragment::class.java.name) as CallsDialogFragment? }
        TestApp.idleUntil { dialog()?.view != null }
        val pager = CoreDialogPagerBinding.bind(dialog()!!.requireView())
        // Rebuilt on each call: the dialog is measured unspecified and laid out 1080 by 1920, then
        // the card is read from the ViewPager2's inner RecyclerView at the current page; the
        // result is null until that page is bound.
        val card = {
            pager.root.measure(0, 0); pager.root.layout(0, 0, 1080, 1920)
            val page = pager.viewPager.getChildAt(0) as RecyclerView
            (page.findViewHolderForAdapterPosition(pager.viewPager.currentItem)?.itemView as ViewGroup?)?.getChildAt(0)?.let(CoreItemUserCallBinding::bind)
        }
        TestApp.idleUntil { card() != null }
        assertEquals("Hana", card()!!.textTitle.text.toString())
        assertEquals("late night talk", card()!!.textTopic.text.toString())

        // Joining asks for confirmation first; its positive button joins, and the carousel dialog
        // goes away.
        card()!!.buttonAction.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestApp.idleUntil { dialog() == null }
        assertEquals(call.id, koin.get<MyCall>().callState.callId)
    }

    /** The call banner's "show more" opens the call timelines (CallTimelineTabFragment, as the navigator opens it) on the call posts. */
    @Test fun theCallBannersShowMoreOpensTheCallTimelines() {
        TestApp.await(koin.get<UserRepository>().createUser("Sei", 2, 29, null, null, null))
        TestApp.await(koin.get<AppApi>().createCallPost("open mic tonight", "voice", null))
        val screen = Robolectric.buildActivity(HashtagActivity::class.java, Intent(RuntimeEnvironment.getApplication(), HashtagActivity::class.java)
            .putExtra(koin.get<AppConfig>().deepLinkSchemeHashtag, "初めての投稿")).setup().get()

        // The show-more handler starts an activity from the given screen, which is then built from
        // the recorded intent.
        timeline(screen, TimelineViewModel.TimelineType.All).onCallTimelineShowMoreClick()
        val calls = Robolectric.buildActivity(SingleFragmentActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        // The title is compared through the call-timeline string resource rather than a literal.
        assertEquals(calls.getString(R.string.core_title_main_call), calls.title.toString())
        TestApp.idleUntil { "open mic tonight" in TestApp.texts(calls.window.decorView) }
        assertTrue("open mic tonight" in TestApp.texts(calls.window.decorView))
    }

    /** The call-users header leads the All timeline, above its posts. */
    @Test fun theTimelinesHeaderComesAboveItsPosts() {
        TestApp.await(koin.get<UserRepository>().createUser("Tao", 2, 26, null, null, null))
        koin.get<AppApi>().createPost("first light", null).blockingAwait()
        // The preference is set before the load, so the header is built together with the first
        // items.
        koin.get<CorePreferences>().isGroupCallTimelineHeaderEnabled = true
        val vm = timeline(hashtagScreen(), TimelineViewModel.TimelineType.All)
        vm.onOpenScreen()
        // Waiting for a post item means the header is checked against a list that already has
        // posts.
        TestApp.idleUntil { vm.postViewModel.state.value.items.any { it is TimelineItem } }
        assertTrue(vm.postViewModel.state.value.items.toString(), vm.postViewModel.state.value.items.first() is HorizontalUserItem.Header)
    }

    /** Deleting one's own post from its menu takes it off the timeline once the server confirms. */
    @Test fun aDeletedPostLeavesTheTimeline() {
        TestApp.await(koin.get<UserRepository>().createUser("Uma", 2, 31, null, null, null))
        listOf("typo in here", "kept one").forEach { koin.get<AppApi>().createPost(it, null).blockingAwait() }
        val vm = timeline(hashtagScreen(), TimelineViewModel.TimelineType.All)
        vm.onOpenScreen()
        TestApp.idleUntil { vm.postViewModel.posts.any { it.text == "typo in here" } }
        vm.postViewModel.onPostDeleteClick(vm.postViewModel.posts.first { it.text == "typo in here" })
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        // The server is waited on first, then the view model's own list, which updates after it.
        TestApp.idleUntil { TestApp.await(koin.get<PostRepository>().getAllTimeline(null)).none { it.text == "typo in here" } }
        val shown = { vm.postViewModel.state.value.items.filterIsInstance<TimelineItem>().map { it.post.text } }
        TestApp.idleUntil { "typo in here" !in shown() }
        assertFalse(shown().toString(), "typo in here" in shown())
        // Only the deleted post leaves; the other one stays.
        assertTrue("kept one" in shown())
    }
}
