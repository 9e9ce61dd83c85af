/*
 * Robolectric tests that drive group call flows against a stub backend, which is started once for
 * the class, while the Koin context is stopped after each test. Each test builds its users and
 * call posts through UserRepository and PostInteractor, waiting on each result through
 * TestApp.await. It then acts through GlobalCallViewModel, MyCall or GroupVoiceCallActivity, and
 * checks three things: the dialogs shown, MyCall.callState, and the server's view of the call read
 * back through getPost. Every test ends its call, either through AgoraEngine.hangUp or the hang-up
 * button.
 */
package jp.bralevio.android.core.call

import androidx.recyclerview.widget.RecyclerView
import com.beldaza.flatalk.testing.TestApp
import interactor.PostInteractor
import jp.bralevio.android.core.R
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.model.realm.ConferenceCall
import jp.bralevio.android.core.user.UserRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import app.logging.putArgs
import jp.bralevio.android.core.call.callcategory.CallCategoryFragment
import jp.bralevio.android.core.common.SingleFragmentActivity
import jp.bralevio.android.core.idcardcheck.IdCardCheckNavigator
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import app.logging.getArgs
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 48: joining a call post's room (its checks), and the voice room's screen: its members and time, and hanging up. */
@RunWith(RobolectricTestRunner::class)
class GroupCallTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    /**
     * Stops the Koin context after every test, so MyCall and the engine from one test are not
     * fetched again by the next.
     */
    @After fun stopApp() = stopKoin()

    /**
     * Null while no dialog has been shown; callers poll this for isShowing before reading from it.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog?

    private fun dialogText(id: Int) = latestDialog()!!.findViewById<android.widget.TextView>(id)!!.text.toString()

    /** Joining a call post's room: a video room asks for followers, a voice room asks first and then joins, and a user in a call joins no other. */
    @Test fun joiningACallPostPassesItsChecks() {
        // Granting both permissions up front keeps the join path from stopping at a runtime
        // permission request.
        val app = RuntimeEnvironment.getApplication() as Application
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        val koin = GlobalContext.get()
        val users = koin.get<UserRepository>()
        val host = TestApp.await(users.createUser("Riku", 0, 33, "Nara", null, null)).user!!
        val posts = koin.get<PostInteractor>()
        val videoPost = TestApp.await(posts.createCallPost(Post("Show and tell", "call", host, ConferenceCall().apply { callType = "vdo" })))
        val voicePost = TestApp.await(posts.createCallPost(Post("Late chat", "call", host, ConferenceCall().apply { callType = "voice" })))
        TestApp.await(users.createUser("Mei", 1, 22, "Nara", null, null)) // no followers yet
        // The view model needs an activity for IdCardCheckNavigator, so a SingleFragmentActivity
        // hosting CallCategoryFragment is built and brought to the resumed state.
        val screen = Robolectric.buildActivity(SingleFragmentActivity::class.java, Intent(app, SingleFragmentActivity::class.java)
            .putArgs(SingleFragmentActivity.Args(CallCategoryFragment::class.java.name, false, CallCategoryFragment.Args(false)))).setup().get()
        val vm = koin.get<GlobalCallViewModel> { parametersOf(koin.get<IdCardCheckNavigator> { parametersOf(screen) }) }
        val myCall = koin.get<MyCall>()

        // The video room is refused first: the follower message must show and no call may start.
        vm.onJoinGroupCallPostClick(videoPost, false, false, signupFrom = null)
        TestApp.idleUntil { latestDialog()?.isShowing == true }
        assertEquals(app.getString(R.style.follower_requirement_message, 30), dialogText(android.R.id.message))
        assertFalse(myCall.callState.isCalling)
        latestDialog()!!.dismiss()

        // The voice room shows a confirmation titled with the host's nickname, and the call starts
        // only after the positive button is pressed.
        vm.onJoinGroupCallPostClick(voicePost, true, false, signupFrom = null)
        TestApp.idleUntil { latestDialog()?.isShowing == true }
        assertEquals(app.getString(R.style.join_voice_call_title, "Riku"), dialogText(androidx.appcompat.R.id.alertTitle))
        latestDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestApp.idleUntil { myCall.callState.isCalling }
        assertEquals(voicePost.conferenceCall!!.id, myCall.callState.callId)

        // While the voice call is live, joining another room only shows the busy alert, and callId
        // still points at the voice room.
        vm.onJoinGroupCallPostClick(videoPost, false, false, signupFrom = null)
        TestApp.idleUntil { latestDialog()?.isShowing == true }
        assertEquals(app.getString(R.style.alert_busy_in_call), dialogText(android.R.id.message))
        assertEquals(voicePost.conferenceCall!!.id, myCall.callState.callId)
        // Leaves the call so the engine does not carry a live channel into later tests.
        koin.get<jp.bralevio.agora.AgoraEngine>().hangUp()
    }

    @Test fun aMemberJoinsTheRoomSeesItAndLeaves() {
        val koin = GlobalContext.get()
        val users = koin.get<UserRepository>()
        val host = TestApp.await(users.createUser("Kaito", 0, 30, "Osaka", null, null)).user!!
        val post = TestApp.await(koin.get<PostInteractor>().createCallPost(Post("Night talk", "call", host, ConferenceCall().apply { callType = "voice" })))
        TestApp.await(users.createUser("Hana", 1, 26, "Kyoto", null, null))
        val myCall = koin.get<MyCall>()
        // Joins directly through MyCall, so the activity opens on a call that already exists
        // rather than starting one.
        myCall.join(host.id, post.conferenceCall!!.id, null, post.id, null).blockingAwait()
        assertTrue(myCall.callState.isCalling)
        assertEquals(post.conferenceCall!!.id, myCall.callState.callId)

        ShadowSettings.setCanDrawOverlays(true) // the user let the app draw over others
        val screen = Robolectric.buildActivity(GroupVoiceCallActivity::class.java).setup()
        val activity = screen.get()
        val grid = activity.findViewById<RecyclerView>(R.id.recycler_participants)
        // Participants arrive asynchronously, so the test waits until the grid has bound exactly
        // one row.
        TestApp.idleUntil { grid.childCount == 1 }
        // Empty texts are dropped so that only labels with content, here the nickname, are
        // compared.
        assertEquals(listOf("Hana"), TestApp.texts(grid).filter { it.isNotEmpty() })
        assertTrue(Regex("\\d\\d:\\d\\d").matches(activity.findViewById<android.widget.TextView>(R.id.text_call_status).text)) // the call's time
        assertFalse(activity.findViewById<android.view.View>(R.id.buttonLock).isEnabled) // only the host locks the room
        // The server counts one user in the room, which is the baseline for the drop to zero after
        // hanging up.
        assertEquals(1, TestApp.await(koin.get<PostInteractor>().getPost(post.id)).conferenceCall!!.conferenceCallUsersCount)

        // Away from the screen, the floating call button keeps the call; back on it, the button goes.
        val app = RuntimeEnvironment.getApplication() as Application
        // Pausing the call screen should start FloatCallViewService in group voice mode; the test
        // polls because the start is posted.
        screen.pause()
        TestApp.idleUntil { shadowOf(app).peekNextStartedService() != null }
        val float = shadowOf(app).nextStartedService
        assertEquals(FloatCallViewService::class.java.name, float.component!!.className)
        assertEquals(FloatCallViewService.CallMode.GroupVoice, float.getArgs<FloatCallViewService.Args>().mode)
        screen.resume()
        // Lets pending main-thread work run once so the stop request from onResume is recorded
        // before it is checked.
        TestApp.idleUntil { true }
        assertEquals(FloatCallViewService::class.java.name, shadowOf(app).nextStoppedService?.component?.className)

        activity.findViewById<android.view.View>(R.id.buttonHang).performClick()
        TestApp.idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertFalse(myCall.callState.isCalling)
        // The server update follows the hang-up asynchronously, so the count is polled until it
        // reaches zero before active is checked.
        TestApp.idleUntil { TestApp.await(koin.get<PostInteractor>().getPost(post.id)).conferenceCall!!.conferenceCallUsersCount == 0 }
        assertFalse(TestApp.await(koin.get<PostInteractor>().getPost(post.id)).conferenceCall!!.active)
    }

    /** The host declines a muted member's request to speak again: the request goes, the mute stays. */
    @Test fun theHostDeclinesARequestToLiftAMute() {
        val koin = GlobalContext.get()
        val users = koin.get<UserRepository>()
        // Sora is created before Ren, so Ren, the later user, is the one the app acts for in this
        // test.
        val member = TestApp.await(users.createUser("Sora", 1, 24, "Kobe", null, null)).user!!
        val host = TestApp.await(users.createUser("Ren", 0, 31, "Kobe", null, null)).user!!
        val post = TestApp.await(koin.get<PostInteractor>().createCallPost(Post("Open mic", "call", host, ConferenceCall().apply { callType = "voice" })))
        val myCall = koin.get<MyCall>()
        myCall.join(host.id, post.conferenceCall!!.id, null, post.id, null).blockingAwait()
        val engine = koin.get<jp.bralevio.agora.AgoraEngine>()
        // Adding Sora to the engine's participants, together with the mute entry and
        // missingUserFlow, gives the session a known, muted member before the screen opens.
        engine.participants.add(member.id.toString())
        myCall.conference().muted[member.id.toString()] = setOf(MyCall.Session.MediaKind.Audio) // the host muted Sora
        TestApp.await(myCall.missingUserFlow(member.id.toString()))
        Robolectric.buildActivity(GroupVoiceCallActivity::class.java).setup()

        // The request is sent as a message from Sora whose text is the REQUEST_LIFT_AUDIO_MUTE
        // constant, a space and the host's id.
        engine.signals.onNext(jp.bralevio.agora.AgoraEngine.Signal.Message(member.id.toString(), "${jp.bralevio.agora.AgoraEngine.REQUEST_LIFT_AUDIO_MUTE} ${host.id}"))
        TestApp.idleUntil { latestDialog()?.isShowing == true }
        // The negative button declines the request.
        latestDialog()!!.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // The decline is handled on the main looper, so it is idled before the state is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Declining keeps the mute: no audio signal is recorded for Sora, and no lift request is
        // left pending.
        assertFalse(myCall.conference().userState(member.id.toString()).signals.contains(MyCall.Session.MediaKind.Audio))
        assertEquals(null, myCall.conference().pendingLiftMute())
        // Ends the call so the engine is left with no active channel.
        engine.hangUp()
    }
}
