/*
 * Opens call screens inside SingleFragmentActivity by putting SingleFragmentActivity.Args into the
 * intent, with the fragment's class name and its arguments. views flattens the window's view tree
 * depth-first, and buttons and the text lookups search that list, so each test taps controls by
 * the text they show. Values the screens store in CorePreferences, the review flag and the
 * playback volume, are put back in finally blocks whether or not the assertions pass.
 */
package jp.bralevio.android.core.call

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.logging.putArgs
import com.beldaza.flatalk.testing.TestApp
import interactor.PostInteractor
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.R
import jp.bralevio.android.core.call.callcategory.CallCategoryFragment
import jp.bralevio.android.core.call.ratingcall.RatingCallFragment
import jp.bralevio.android.core.common.SingleFragmentActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The view-model generation's call screens, each in the single-fragment screen that the navigator opens them in: job 52 (rating after a call), job 49 (a group call by category), job 51 (in-call settings). */
@RunWith(RobolectricTestRunner::class)
class CallScreensTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /**
     * Read on each use, so it follows the application of the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as Application

    /**
     * The fragment is named by its class name, and args are passed through as its arguments. setup
     * brings the activity to resumed.
     */
    private fun open(fragment: Class<out Fragment>, args: Parcelable?): ActivityController<SingleFragmentActivity> =
        Robolectric.buildActivity(SingleFragmentActivity::class.java, Intent(app, SingleFragmentActivity::class.java)
            .putArgs(SingleFragmentActivity.Args(fragment.name, false, args))).setup()

    /**
     * Lists the view itself first and then each child's subtree in order, so the list keeps tree
     * order.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun buttons(controller: ActivityController<SingleFragmentActivity>): List<Button> =
        views(controller.get().window.decorView).filterIsInstance<Button>()

    @Test fun fiveStarsOfferTheStoreReviewOnceThenTheScreenCloses() {
        TestApp.await(get<UserRepository>().createUser("Rin", 1, 25, "Nagoya", null, null))
        val prefs = get<CorePreferences>()
        // The review is not yet given, so five stars can offer the store.
        prefs.setGivenReview(false)
        try {
            val four = open(RatingCallFragment::class.java, null)
            // Four stars close the screen with RESULT_OK and show no dialog.
            buttons(four).first { it.text == "★★★★" }.performClick()
            assertTrue(four.get().isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(four.get()).resultCode)
            assertTrue(ShadowDialog.getShownDialogs().isEmpty())

            val five = open(RatingCallFragment::class.java, null)
            buttons(five).first { it.text == "★★★★★" }.performClick()
            // Five stars keep the screen open behind the review dialog.
            assertFalse(five.get().isFinishing)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            TestApp.idleUntil { five.get().isFinishing }
            // Accepting opens this package's store page through the market scheme, closes the
            // screen with RESULT_OK and sets the review flag.
            assertEquals("market://details?id=${app.packageName}", shadowOf(app).nextStartedActivity.dataString)
            assertEquals(Activity.RESULT_OK, shadowOf(five.get()).resultCode)
            assertTrue(prefs.isGivenReview())

            val again = open(RatingCallFragment::class.java, null)
            buttons(again).first { it.text == "★★★★★" }.performClick()
            // With the review flag set, five stars close the screen at once, just as four stars
            // did.
            assertTrue(again.get().isFinishing)
        } finally {
            // Puts the flag back however far the test got.
            prefs.setGivenReview(false)
        }
    }

    @Test fun aGroupCallOpensWithItsPostInTheChosenCategory() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        TestApp.await(get<UserRepository>().createUser("Sora", 0, 28, "Kobe", null, null))
        val screen = open(CallCategoryFragment::class.java, CallCategoryFragment.Args(false))
        // The only EditText takes the post's text.
        views(screen.get().window.decorView).filterIsInstance<EditText>().single().setText("Movie night")
        buttons(screen).first { it.text == app.getString(R.string.category_movies) }.performClick()
        // The last button in tree order submits the form.
        buttons(screen).last().performClick()
        TestApp.idleUntil { screen.get().isFinishing }

        // The post is found on the timeline by its text. It must be a voice call post with an
        // active conference in the "cinema" category that the Movies button chose.
        val post = TestApp.await(get<PostInteractor>().getAllTimeline(null)).first { it.text == "Movie night" }
        assertEquals("call", post.postType)
        assertEquals("voice", post.conferenceCall!!.callType)
        assertEquals("cinema", post.conferenceCall!!.category)
        assertTrue(post.conferenceCall!!.active)
    }

    @Test fun theHostLocksTheCallAndNoOneNewGetsIn() {
        val users = get<UserRepository>()
        TestApp.await(users.createUser("Yuki", 1, 31, "Sendai", null, null))
        // Yuki's token is kept before Taro signs up and becomes the current user. Yuki later tries
        // to join.
        val latecomer = get<CorePreferences>().accessToken
        val host = TestApp.await(users.createUser("Taro", 0, 33, "Fukuoka", null, null)).user!!
        val post = TestApp.await(get<PostInteractor>().createCallPost(
            jp.bralevio.android.core.model.Post("Late talk", "call", host, jp.bralevio.android.core.model.realm.ConferenceCall().apply { callType = "voice" })))
        val call = post.conferenceCall!!
        val myCall = get<MyCall>()
        // Taro joins his own call first, so the settings screen acts on a live call.
        myCall.join(host.id, call.id, null, post.id, null).blockingAwait()

        val screen = open(AccessSettingsFragment::class.java, null)
        // Rows are matched by text from two raw resource ids. The first is the row that gets
        // tapped, and the second is the row that is active at first.
        TestApp.idleUntil { views(screen.get().window.decorView).any { (it as? android.widget.TextView)?.text == app.getString(2131886303) } }
        val rows = views(screen.get().window.decorView).filterIsInstance<android.widget.TextView>()
        assertTrue(rows.first { it.text == app.getString(2131886304) }.isActivated) // open to everyone at first
        rows.first { it.text == app.getString(2131886303) }.performClick()
        // After the tap, the tapped row becomes activated and the call's streaming state reports
        // locked.
        TestApp.idleUntil { rows.first { it.text == app.getString(2131886303) }.isActivated }
        TestApp.idleUntil { myCall.streaming.locked }
        assertFalse(rows.first { it.text == app.getString(2131886304) }.isActivated)
        // Yuki's join request through postAs throws, and the exception message must mention 403.
        val refused = runCatching { TestApp.postAs(latecomer, "v1/calls/start_conference_call?conference_id=${call.id}") }
        assertTrue(refused.exceptionOrNull()!!.message!!.contains("403"))
    }

    @Test fun aVolumeSetInTheCallSettingsStaysForTheNextCall() {
        TestApp.await(get<UserRepository>().createUser("Aoi", 1, 22, "Kyoto", null, null))
        val prefs = get<CorePreferences>()
        try {
            val screen = open(AudioSettingsFragment::class.java, null)
            TestApp.idleUntil { views(screen.get().window.decorView).any { it is android.widget.SeekBar } }
            val playback = views(screen.get().window.decorView).filterIsInstance<android.widget.SeekBar>().first()
            // Calls the listener directly with fromUser set to true, as a drag to 40 would.
            shadowOf(playback).onSeekBarChangeListener.onProgressChanged(playback, 40, true)
            // The new value is in preferences straight away.
            assertEquals(40, prefs.playbackVolume)

            val again = open(AudioSettingsFragment::class.java, null)
            TestApp.idleUntil { views(again.get().window.decorView).any { it is android.widget.SeekBar } }
            // A new screen reads 40 back into its first SeekBar.
            assertEquals(40, views(again.get().window.decorView).filterIsInstance<android.widget.SeekBar>().first().progress)
        } finally {
            // Puts the volume back to 100 whatever happened above.
            prefs.playbackVolume = 100
        }
    }

    @Test fun aTrackChosenInTheCallIsFetchedOnceAndPlaysIntoTheCall() {
        // 2048 bytes in a repeating 0 to 6 pattern, so the cached file can be compared byte for
        // byte.
        val music = ByteArray(2048) { (it % 7).toByte() }
        // Registers the track with the stub backend before the call is joined.
        com.beldaza.flatalk.stubs.backend.StubBackend.backend().addBgm("Rain", music)
        val host = TestApp.await(get<UserRepository>().createUser("Mio", 1, 27, "Nara", null, null)).user!!
        val post = TestApp.await(get<PostInteractor>().createCallPost(
            jp.bralevio.android.core.model.Post("Music", "call", host, jp.bralevio.android.core.model.realm.ConferenceCall().apply { callType = "voice" })))
        val myCall = get<MyCall>()
        myCall.join(host.id, post.conferenceCall!!.id, null, post.id, null).blockingAwait()
        // Takes the last track titled Rain from the call's BGM repository. Its id names the cache
        // file and the expected bgmId.
        val track = myCall.bgmRepository.findAll().last { it.title == "Rain" }

        val screen = open(jp.bralevio.android.core.call.bgm.BgmSettingsFragment::class.java, null)
        TestApp.idleUntil { views(screen.get().window.decorView).any { (it as? android.widget.TextView)?.text == "Rain" } }
        views(screen.get().window.decorView).first { (it as? android.widget.TextView)?.text == "Rain" }.performClick()
        TestApp.idleUntil { myCall.isBgmPlaying }
        assertEquals(track.id, myCall.state.current().bgmId)
        // The fetched track is saved as bgms/<id>.mp3 under cacheDir and must match the added
        // bytes exactly.
        assertTrue(music.contentEquals(java.io.File(app.cacheDir, "bgms/${track.id}.mp3").readBytes()))
        TestApp.idleUntil { buttons(screen).any { it.text == app.getString(R.string.core_bgm_stop) } }
        buttons(screen).first { it.text == app.getString(R.string.core_bgm_stop) }.performClick()
        // Stopping ends playback but leaves the settings screen open.
        assertFalse(myCall.isBgmPlaying)
        assertFalse(screen.get().isFinishing)
    }

    @Test fun theMusicSettingsCloseOutsideACall() {
        TestApp.await(get<UserRepository>().createUser("Ren", 0, 29, "Oita", null, null))
        val screen = open(jp.bralevio.android.core.call.bgm.BgmSettingsFragment::class.java, null)
        // With no call joined, the music settings screen closes by itself.
        TestApp.idleUntil { screen.get().isFinishing }
        assertTrue(screen.get().isFinishing)
    }

    @Test fun withoutTheMicrophoneNoGroupCallOpens() {
        // The microphone permission is denied for this test.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        TestApp.await(get<UserRepository>().createUser("Nao", 1, 23, "Mito", null, null))
        val screen = open(CallCategoryFragment::class.java, CallCategoryFragment.Args(false))
        views(screen.get().window.decorView).filterIsInstance<EditText>().single().setText("Quiet room")
        // The last button submits the form, as in the category test, this time with no category
        // chosen.
        buttons(screen).last().performClick()
        val end = System.currentTimeMillis() + 3000 // time enough for a post to be made and the screen to close
        // Polls for up to three seconds, idling the main looper between short sleeps, because
        // there is no event to wait for when nothing happens.
        while (!screen.get().isFinishing && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // The screen is still open after the wait, and no post with that text was made.
        assertFalse(screen.get().isFinishing)
        assertTrue(TestApp.await(get<PostInteractor>().getAllTimeline(null)).none { it.text == "Quiet room" })
    }
}
