/*
 * Drives the Home tab's timelines and the screens a post row leads to, through real activities
 * built by Robolectric. Each test signs users up, and the last one becomes the app's user. It
 * posts through AppApi, opens the main screen, and finds rows by their exact post text in a list
 * laid out by hand. Started activities are taken from Robolectric's queue and built from their
 * intents. Results are checked both on screen and against the server through PostRepository. The
 * backend is started once for the class, so a test that changes a server setting restores it.
 */
package jp.bralevio.android.core.timeline

import android.content.Intent
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.beldaza.flatalk.main.MainActivity
import com.beldaza.flatalk.stubs.backend.StubBackend
import com.beldaza.flatalk.testing.TestApp
import com.beldaza.flatalk.timeline.TimelineTabsFragment
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.R
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.common.AppNavigator
import jp.bralevio.android.core.common.BanWordChecker
import jp.bralevio.android.core.common.SingleFragmentActivity
import jp.bralevio.android.core.hashtag.HashtagActivity
import jp.bralevio.android.core.maintenance.Feature
import jp.bralevio.android.core.maintenance.FeatureMaintenance
import jp.bralevio.android.core.post.CreatePostActivity
import jp.bralevio.android.core.post.PostDialog
import jp.bralevio.android.core.model.Region
import jp.bralevio.android.core.region.RegionPurchaser
import jp.bralevio.android.core.report.ReportActivity
import jp.bralevio.android.core.timeline.banner.PromoBanner
import jp.bralevio.android.core.user.ConfigSyncer
import jp.bralevio.android.core.user.PostRepository
import jp.bralevio.android.core.user.UserRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
 * Jobs 19-26 (23: the first-post banner): the Home tab's timelines and what a post row leads to (composer, reply, like, delete,
 * report, likers, conversation, hashtag link), from the main screen under FlatalkApp against the stub backend.
 */
@RunWith(RobolectricTestRunner::class)
class TimelineJobsTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() {
            TestApp.startBackend()
            // The ban word is registered once for the whole class and is used by the ban-word
            // test.
            StubBackend.backend().addBanWord("forbiddenword")
        }
    }

    @After fun stopApp() = stopKoin()

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()
    /**
     * A getter, so every read resolves CorePreferences from the Koin context that is current at
     * that moment.
     */
    private val prefs get() = get<CorePreferences>()

    /** Signs [name] up (the newest one is the app's user) and posts [texts] as that user. */
    private fun user(name: String, vararg texts: String): Long {
        TestApp.await(get<UserRepository>().createUser(name, 2, 30, null, null, null))
        // blockingAwait makes each post exist on the server before the id is returned, so the
        // timelines can list it.
        texts.forEach { get<AppApi>().createPost(it, null).blockingAwait() }
        return prefs.currentUserId
    }

    /**
     * Texts are unique within each test, so the first match is the post; a text that is not there
     * throws NoSuchElementException.
     */
    private fun postId(text: String): Long = TestApp.await(get<PostRepository>().getAllTimeline(null)).first { it.text == text }.id

    private fun home(): MainActivity {
        prefs.shouldShowTerm = false
        // The main screen opens on the Home tab through the app's own intent factory.
        val intent = get<AppNavigator.IntentFactory>().getMainIntent(RuntimeEnvironment.getApplication(), AppNavigator.MainTab.HOME)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    private fun timeline(main: MainActivity, type: TimelineType = TimelineType.ALL): TimelineFragment {
        val tabs = main.supportFragmentManager.fragments.single { it is TimelineTabsFragment }
        // Matches the tab's TimelineFragment by the type in its "args" Args. Pages exist only once
        // the pager has created them, hence the wait; for example, FOLLOWING appears only after
        // job19 moves the pager to page 1.
        val of = { tabs.childFragmentManager.fragments.filterIsInstance<TimelineFragment>()
            .firstOrNull { it.requireArguments().getParcelable<TimelineFragment.Args>("args")?.type == type } }
        TestApp.idleUntil { of() != null }
        return of()!!
    }

    private fun pager(main: MainActivity): ViewPager2 =
        main.supportFragmentManager.fragments.single { it is TimelineTabsFragment }.requireView().findViewById(ViewResourceIds.viewPager)

    private fun <T : FragmentActivity> open(from: android.app.Activity, type: Class<T>): T {
        // nextStartedActivity takes the intent off Robolectric's queue, so each call sees the next
        // start; the activity is then built from that intent, since nothing is launched for real.
        val started: Intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, started.component?.className)
        return Robolectric.buildActivity(type, started).setup().get()
    }

    private fun list(fragment: Fragment): RecyclerView = laidOut(fragment.requireView().findViewById(ViewResourceIds.recyclerView))

    private fun laidOut(list: RecyclerView): RecyclerView {
        // Robolectric runs no layout pass by itself. Measuring exactly 1080 by 4000 px and laying
        // out makes the RecyclerView bind rows, and the tall height lets many rows be children at
        // once.
        val exactly = { px: Int -> View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY) }
        list.measure(exactly(1080), exactly(4000)); list.layout(0, 0, 1080, 4000)
        return list
    }

    private fun shown(fragment: Fragment): List<String> = TestApp.texts(list(fragment))

    /** The row of the post with [text], once the list shows it. */
    private fun row(fragment: Fragment, text: String): View {
        // The list is laid out again on each try because rows arrive asynchronously; only rows
        // within the 4000 px height can match.
        val find = { list(fragment).let { l -> (0 until l.childCount).map(l::getChildAt)
            .firstOrNull { it.findViewById<TextView>(R.id.textPostText)?.text?.toString() == text } } }
        TestApp.idleUntil { find() != null }
        // If idleUntil returns without a match, the error lists what the list does show.
        return find() ?: throw AssertionError("no row '$text' in ${shown(fragment)}")
    }

    @Test fun job19HomeShowsAllPostsAndTheFollowingTimelineOnlyFollowedOnes() {
        val aiko = user("Aiko", "morning from Aiko")
        user("Sora", "evening from Sora")
        // Ren signs up last and so is the app's user; Ren follows only Aiko.
        user("Ren")
        get<AppApi>().followUser(aiko).blockingAwait()

        val main = home()
        val all = timeline(main)
        row(all, "morning from Aiko")
        row(all, "evening from Sora")
        // Moving to page 1 makes the pager create the FOLLOWING timeline that the next line waits
        // for.
        pager(main).currentItem = 1
        val following = timeline(main, TimelineType.FOLLOWING)
        row(following, "morning from Aiko")
        assertFalse("evening from Sora" in shown(following))
    }

    @Test fun job20FabComposesAPostWithATagSuggestionAndSendsIt() {
        user("Kai", "out in the #sunnyday7 park")
        // Kai's tagged post is what the suggestion list offers; Mei is the one composing.
        user("Mei")
        val main = home()
        row(timeline(main), "out in the #sunnyday7 park")
        main.findViewById<View>(com.beldaza.flatalk.R.id.fab).performClick()
        val compose = open(main, CreatePostActivity::class.java)
        val edit = compose.findViewById<EditText>(R.id.editPost)
        edit.append("walking #sunny")
        val tags = compose.findViewById<RecyclerView>(R.id.recyclerRecommendedTag)
        TestApp.idleUntil { tags.adapter!!.itemCount > 0 }
        // Measured unspecified and laid out 1080 by 400 px, so the suggestion rows exist as
        // children.
        tags.measure(0, 0); tags.layout(0, 0, 1080, 400)
        assertEquals("#sunnyday7", tags.getChildAt(0).findViewById<TextView>(ViewResourceIds.textTag).text.toString())
        // Picking the suggestion replaces the partial "#sunny" with the full tag, giving "walking
        // #sunnyday7"; trim drops any spacing around it.
        tags.getChildAt(0).performClick()
        assertEquals("walking #sunnyday7", edit.text.toString().trim())

        compose.findViewById<View>(R.id.buttonPost).performClick()
        // A finishing composer means the text was accepted.
        assertTrue(compose.isFinishing)
        row(timeline(main), "walking #sunnyday7")
        assertTrue(postId("walking #sunnyday7") > 0)
    }

    @Test fun job20BanWordAndBlankTextAreNotSent() {
        user("Yui")
        // Waits until the checker knows the word added in startBackend, so the refusal below comes
        // from that word.
        TestApp.idleUntil { get<BanWordChecker>().containsBanWord("a forbiddenword") }
        val main = home()
        main.findViewById<View>(com.beldaza.flatalk.R.id.fab).performClick()
        val compose = open(main, CreatePostActivity::class.java)
        // An empty composer sends nothing and stays open.
        compose.findViewById<View>(R.id.buttonPost).performClick()
        assertFalse(compose.isFinishing)
        compose.findViewById<EditText>(R.id.editPost).append("a forbiddenword here")
        compose.findViewById<View>(R.id.buttonPost).performClick()
        assertFalse(compose.isFinishing)
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog's texts form the failure message, so a missing phrase shows what the dialog
        // said instead.
        assertTrue(TestApp.texts(dialog.window!!.decorView).toString(), "Post ban word." in TestApp.texts(dialog.window!!.decorView))
        assertTrue(TestApp.await(get<PostRepository>().getAllTimeline(null)).none { it.text == "a forbiddenword here" })
    }

    @Test fun job21ReplyFromARowReachesTheThread() {
        user("Nao", "who likes tea?")
        user("Tom")
        val main = home()
        row(timeline(main), "who likes tea?").findViewById<View>(R.id.imageReply).performClick()
        val compose = open(main, CreatePostActivity::class.java)
        // The composer opens in reply mode and names the post's author.
        assertEquals("to: Nao", compose.findViewById<TextView>(R.id.textReply).text.toString())
        compose.findViewById<EditText>(R.id.editPost).append("me, green tea")
        compose.findViewById<View>(R.id.buttonPost).performClick()
        TestApp.idleUntil { TestApp.await(get<PostRepository>().getAllTimeline(null)).any { it.text == "me, green tea" } }
        val reply = TestApp.await(get<PostRepository>().getAllTimeline(null)).first { it.text == "me, green tea" }
        // The reply is linked to the root post by its id.
        assertEquals(postId("who likes tea?"), reply.inReplyTo)

        // With the recommendations off, the row's reply button opens the reply dialog instead.
        get<FeatureFlags>().showRecommendations = false
        val all = timeline(main)
        row(all, "who likes tea?").findViewById<View>(R.id.imageReply).performClick()
        // PostDialog is added to the timeline fragment's child manager under its class name as
        // tag; the wait covers its asynchronous commit.
        TestApp.idleUntil { all.childFragmentManager.findFragmentByTag(PostDialog::class.java.name) != null }
        val dialog = all.childFragmentManager.findFragmentByTag(PostDialog::class.java.name) as PostDialog
        dialog.requireView().findViewById<EditText>(R.id.editPost).append("oolong here")
        dialog.requireView().findViewById<View>(R.id.buttonPost).performClick()
        TestApp.idleUntil { TestApp.await(get<PostRepository>().getAllTimeline(null)).any { it.text == "oolong here" } }
        assertEquals(postId("who likes tea?"), TestApp.await(get<PostRepository>().getAllTimeline(null)).first { it.text == "oolong here" }.inReplyTo)
    }

    @Test fun job22And24LikeThenTheOwnerSeesTheLikers() {
        // Rio's id and token are paired now, because Sho's sign-up replaces both in prefs.
        val rio = user("Rio", "a photo of my cat") to prefs.accessToken
        user("Sho")
        val main = home()
        row(timeline(main), "a photo of my cat").findViewById<View>(R.id.imageLike).performClick()
        // Waits for the server to report the like, not just for the row's own change.
        TestApp.idleUntil { TestApp.await(get<PostRepository>().getAllTimeline(null)).first { it.text == "a photo of my cat" }.liked }
        assertEquals("1", row(timeline(main), "a photo of my cat").findViewById<TextView>(R.id.textLikeCount).text.toString())

        // The owner opens the likers from the count on her own row.
        prefs.currentUserId = rio.first; prefs.accessToken = rio.second
        TestApp.await(get<UserRepository>().fetchUserProfile(rio.first))
        val again = home()
        // The likers count on the owner's row opens a SingleFragmentActivity that hosts
        // PostLikersFragment.
        row(timeline(again), "a photo of my cat").findViewById<View>(R.id.textLikersCount).performClick()
        val likers = open(again, SingleFragmentActivity::class.java)
        val fragment = likers.supportFragmentManager.fragments.single { it is jp.bralevio.android.core.postliker.PostLikersFragment }
        TestApp.idleUntil { "Sho" in shown(fragment) }
        assertTrue(shown(fragment).toString(), "Sho" in shown(fragment))
    }

    @Test fun job22DeleteOwnPostAndReportAnother() {
        user("Ema", "something rude")
        user("Gen", "delete me later")
        val main = home()
        val all = timeline(main)
        // Gen, the app's user, owns this post; the first entry of the sheet's list deletes it.
        row(all, "delete me later").findViewById<View>(R.id.imageDelete).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        val items = laidOut(sheet.window!!.decorView.findViewById(ViewResourceIds.recyclerView))
        items.getChildAt(0).performClick()
        TestApp.idleUntil { "delete me later" !in shown(all) }
        assertFalse("delete me later" in shown(all))
        // The post is gone both from the visible list and from the server.
        assertTrue(TestApp.await(get<PostRepository>().getAllTimeline(null)).none { it.text == "delete me later" })

        Thread.sleep(600) // the dialogs' throttle window
        // For Ema's post, the first entry of the sheet starts ReportActivity.
        row(all, "something rude").findViewById<View>(R.id.imageReport).performClick()
        laidOut(ShadowDialog.getLatestDialog().window!!.decorView.findViewById(ViewResourceIds.recyclerView))
            .getChildAt(0).performClick()
        assertEquals(ReportActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test fun job25ContentOfARowOpensItsConversation() {
        user("Jun", "where to eat tonight")
        // The root id is read while Jun is the user; Kei's reply then points at it through
        // createPost's second argument.
        val root = postId("where to eat tonight")
        user("Kei")
        get<AppApi>().createPost("ramen, surely", root).blockingAwait()
        val main = home()
        // A click on layoutContent, not on a button, opens the conversation that holds the root
        // and its reply.
        row(timeline(main), "where to eat tonight").findViewById<View>(R.id.layoutContent).performClick()
        val conversation = open(main, ConversationActivity::class.java)
        TestApp.idleUntil { conversation.supportFragmentManager.fragments.any { it is TimelineFragment } }
        val thread = conversation.supportFragmentManager.fragments.single { it is TimelineFragment }
        row(thread, "where to eat tonight")
        row(thread, "ramen, surely")
    }

    @Test fun job26HashtagLinkOpensTheTagTimeline() {
        user("Ami", "lunch #bento42 time", "no tag here")
        val main = home()
        val text = row(timeline(main), "lunch #bento42 time").findViewById<TextView>(R.id.textPostText)
        // Exactly one URLSpan covers the tag in the post text; clicking it starts an ACTION_VIEW
        // intent rather than a named activity.
        val link = (text.text as Spanned).getSpans(0, text.length(), URLSpan::class.java).single()
        link.onClick(text)
        val started = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        // A copy of that intent with HashtagActivity set as its class lets Robolectric build the
        // tag screen from the link's data, which gives "#bento42" as title.
        val tag = Robolectric.buildActivity(HashtagActivity::class.java, Intent(started).setClass(main, HashtagActivity::class.java)).setup().get()
        assertEquals("#bento42", tag.title.toString())
        val timeline = tag.supportFragmentManager.fragments.single { it is TimelineFragment }
        row(timeline, "lunch #bento42 time")
        assertFalse("no tag here" in shown(timeline))
    }

    @Test fun postingUnderMaintenanceOpensNoComposerAndSendsNoLike() {
        user("Uta", "maintenance day")
        user("Vic")
        val main = home()
        val all = timeline(main)
        row(all, "maintenance day")
        // The backend's settings last across tests in this class, so finally clears this one
        // whatever the assertions do.
        StubBackend.backend().setSetting("maintenance_features", "posts")
        try {
            // The config is fetched again synchronously, so FeatureMaintenance lists Post before
            // any click.
            get<ConfigSyncer>().fetchAppConfig().blockingGet()
            assertEquals(listOf(Feature.Post), get<FeatureMaintenance>().features)
            row(all, "maintenance day").findViewById<View>(R.id.imageLike).performClick()
            main.findViewById<View>(com.beldaza.flatalk.R.id.fab).performClick()
            // The fab started no composer; the like is checked on the server after the setting is
            // restored.
            assertNull(shadowOf(main).nextStartedActivity)
        } finally {
            StubBackend.backend().setSetting("maintenance_features", "")
            get<ConfigSyncer>().fetchAppConfig().blockingGet()
        }
        assertFalse(TestApp.await(get<PostRepository>().getAllTimeline(null)).first { it.text == "maintenance day" }.liked)
    }

    @Test fun aRefusedReplyStaysPendingAsFailedUntilRemoved() {
        user("Wes", "question to be withdrawn")
        val main = home()
        row(timeline(main), "question to be withdrawn").findViewById<View>(R.id.imageReply).performClick()
        val compose = open(main, CreatePostActivity::class.java)
        // The root is removed on the server while the composer is open, so sending the reply is
        // refused.
        get<AppApi>().removePost(postId("question to be withdrawn")).blockingAwait()
        compose.findViewById<EditText>(R.id.editPost).append("answer to nothing")
        compose.findViewById<View>(R.id.buttonPost).performClick()
        val all = timeline(main)
        // The refused reply stays in the list as a row with layoutPostingFail shown, until
        // imagePostingRemove takes it out.
        TestApp.idleUntil { row(all, "answer to nothing").findViewById<View>(R.id.layoutPostingFail).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, row(all, "answer to nothing").findViewById<View>(R.id.layoutPostingFail).visibility)
        row(all, "answer to nothing").findViewById<View>(R.id.imagePostingRemove).performClick()
        TestApp.idleUntil { "answer to nothing" !in shown(all) }
        assertFalse("answer to nothing" in shown(all))
    }

    @Test fun aGoneConversationOrAMissingTagClosesAndTheFirstPostBannerOpensItsTag() {
        user("Xia", "gone soon")
        val gone = postId("gone soon")
        get<AppApi>().removePost(gone).blockingAwait()
        val app = RuntimeEnvironment.getApplication()
        // A conversation intent for a removed post and a HashtagActivity with no extras each
        // finish on their own.
        val conversation = Robolectric.buildActivity(ConversationActivity::class.java,
            get<AppNavigator.IntentFactory>().getConversationIntent(app, gone)).setup().get()
        TestApp.idleUntil { conversation.isFinishing }
        assertTrue(conversation.isFinishing)
        assertTrue(Robolectric.buildActivity(HashtagActivity::class.java).setup().get().isFinishing)

        val main = home()
        // openHashtag on the main screen's appSettings starts HashtagActivity on the first-post
        // tag.
        main.appSettings.openHashtag()
        val tag = open(main, HashtagActivity::class.java)
        assertEquals("#初めての投稿", tag.title.toString())
    }

    @Test fun job23TheFirstPostBannerFromTheConfigOpensTheFirstPostTag() {
        user("Yui", *Array(9) { "day ${it + 1} with Yui" })
        // The first argument is resolved from Koin by the type that purchase expects; the config
        // fetched afterwards must turn the banner flag on.
        get<RegionPurchaser>().purchase(get(), Region.JAPAN)
        get<ConfigSyncer>().fetchAppConfig().blockingGet()
        assertTrue(prefs.isFirstPostPromoteBannerEnabled)
        val main = home()
        val all = timeline(main)
        // Gives the banner's index among the adapter's items, or -1 while it is not there yet.
        val at = { (list(all).adapter as jp.bralevio.android.utils.view.BindingAdapter).items.indexOfFirst { it is PromoBanner } }
        TestApp.idleUntil { at() >= 0 }
        // Scrolling brings the banner into the laid-out range, so a view holder exists for that
        // position.
        list(all).scrollToPosition(at())
        list(all).findViewHolderForAdapterPosition(at())!!.itemView.performClick()
        assertEquals("#初めての投稿", open(main, HashtagActivity::class.java).title.toString())
    }
}
