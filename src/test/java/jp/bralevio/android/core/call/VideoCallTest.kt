package jp.bralevio.android.core.call

import android.Manifest
import android.content.Intent
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import app.logging.putArgs
import com.beldaza.flatalk.testing.TestApp
import interactor.PostInteractor
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.R
import jp.bralevio.android.core.chat.messages.MessagesActivity
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.model.realm.ConferenceCall
import jp.bralevio.android.core.user.ChatInteractor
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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * Job 47: the one-to-one video call screen over a call the user is in (its room from the stub backend, which
 * makes rooms for call posts): the camera shows, the status waits for the other side, and hanging up ends it;
 * and the video call placed from a chat room (MessagesActivity) to a partner who has written.
 */
@RunWith(RobolectricTestRunner::class)
class VideoCallTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    private fun descendants(view: android.view.View): List<android.view.View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { descendants(g.getChildAt(it)) } } ?: emptyList())

    @Test fun theVideoCallShowsTheCameraAndHangsUp() {
        val koin = GlobalContext.get()
        val users = koin.get<UserRepository>()
        val caller = TestApp.await(users.createUser("Ren", 0, 28, "Nagoya", null, null)).user!!
        val post = TestApp.await(koin.get<PostInteractor>().createCallPost(Post("Face to face", "call", caller, ConferenceCall().apply { callType = "vdo" })))
        TestApp.await(users.createUser("Yui", 1, 25, "Kobe", null, null))
        val myCall = koin.get<MyCall>()
        myCall.join(caller.id, post.conferenceCall!!.id, null, post.id, null).blockingAwait()

        val activity = Robolectric.buildActivity(VideoActivity::class.java).setup().get()
        val tiles = activity.findViewById<ViewGroup>(R.id.layout_video_views)
        assertEquals(1, descendants(tiles).count { it is SurfaceView }) // the user's camera; the other side has not come in
        val status = activity.findViewById<TextView>(R.id.text_call_status)
        TestApp.idleUntil { status.text.isNotEmpty() }
        assertEquals(activity.getString(R.string.core_call_connecting), status.text.toString())

        activity.findViewById<android.view.View>(R.id.buttonMicOff).performClick()
        assertTrue(activity.findViewById<android.view.View>(R.id.buttonMicOff).isActivated)

        activity.findViewById<android.view.View>(R.id.buttonHang).performClick()
        TestApp.idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertFalse(myCall.callState.isCalling)
        TestApp.idleUntil { !TestApp.await(koin.get<PostInteractor>().getPost(post.id)).conferenceCall!!.active }
        assertFalse(TestApp.await(koin.get<PostInteractor>().getPost(post.id)).conferenceCall!!.active)
    }

    /**
     * A video call from the room's phone menu: VideoActivity opens on the one-to-one call that CallManager runs
     * (the Kurento engine through the RoomServer stand-in), shows the partner, the partner's video and the call's
     * time, and its camera buttons show and turn the own camera off, and its hang-up closes it and ends the call on
     * the server, which keeps it as a video call that the room shows as one.
     */
    @Test fun aVideoCallFromTheChatRoomShowsThePartnerAndHangsUp() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600_000, 0) } // the waiting tone plays
        ShadowChoreographer.setPaused(true) // frames do not move the clock, or the looping tone never lets the looper idle
        val koin = GlobalContext.get()
        val users = koin.get<UserRepository>()
        val partnerId = TestApp.stepAwait(users.createUser("Sora", 0, 27, "Sendai", null, null)).user!!.id
        val partnerToken = koin.get<CorePreferences>().accessToken
        TestApp.stepAwait(users.createUser("Emi", 1, 26, "Fukuoka", null, null))
        val room = TestApp.stepAwait(koin.get<ChatInteractor>().createChatRoom(partnerId))
        // calls open once the partner has written in the room: Sora writes from her own device
        TestApp.postAs(partnerToken, "v1/chat_rooms/${room.id}/messages/new?message_type=text&text=hi")
        TestApp.stepAwait(koin.get<ChatInteractor>().getMessages(room.id, null, null))

        val chat = Robolectric.buildActivity(MessagesActivity::class.java,
            Intent(app, MessagesActivity::class.java).putArgs(MessagesActivity.Args(room.id, false, false))).setup().get()
        TestApp.stepUntil { chat.supportActionBar?.title == "Sora" }
        val menu = MenuBuilder(chat).also { chat.onCreateOptionsMenu(it) }
        menu.performItemAction((0 until menu.size()).map(menu::getItem).first { it.title == chat.getString(R.string.common_phone) }, 0)
        val choices = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        assertEquals(chat.getString(R.string.core_bottom_menu_call_video), choices.adapter.getItem(1))
        choices.performItemClick(null, 1, 1)
        TestApp.stepUntil { shadowOf(app).peekNextStartedActivity() != null }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, started.component!!.className)

        val screen = Robolectric.buildActivity(VideoActivity::class.java, started).setup().get()
        val nickname = screen.findViewById<TextView>(R.id.textNickname)
        val status = screen.findViewById<TextView>(R.id.text_call_status)
        TestApp.stepUntil { nickname.text.toString() == "Sora" && status.text.matches(Regex("\\d\\d:\\d\\d")) }
        assertEquals("Sora", nickname.text.toString())
        assertTrue(status.text.toString(), status.text.matches(Regex("\\d\\d:\\d\\d")))
        val conferenceId = koin.get<CallManager>().activeConference!!.roomId
        val tiles = screen.findViewById<ViewGroup>(R.id.layout_video_views) // the partner's video shows beside the own
        assertEquals(2, descendants(tiles).count { it is SurfaceView && it.visibility == android.view.View.VISIBLE })
        val camera = screen.findViewById<android.view.View>(R.id.buttonVideo)
        assertEquals(listOf(android.view.View.VISIBLE, android.view.View.VISIBLE),
            listOf(camera.visibility, screen.findViewById<android.view.View>(R.id.buttonSwitchCamera).visibility))
        camera.performClick() // the own camera goes off, and the button shows it
        assertTrue(camera.isActivated)

        screen.findViewById<android.view.View>(R.id.buttonHang).performClick()
        TestApp.stepUntil { screen.isFinishing }
        assertTrue(screen.isFinishing)
        TestApp.stepUntil { koin.get<CallManager>().canStartCall() }
        val call = { TestApp.stepAwait(koin.get<ChatInteractor>().getMessages(room.id, null, null)).messages
            .first { it.conferenceCall?.id == conferenceId }.conferenceCall!! }
        TestApp.stepUntil { !call().active }
        assertFalse(call().active)
        assertEquals("vdo", call().callType) // stored as a video call, and the room shows it as one (TYPE_VDO)
        val rows = chat.binding.recycleView.adapter!!
        val rowTypes = { (0 until rows.itemCount).map(rows::getItemViewType).sorted() } // the two may share a second, so either comes first
        TestApp.stepUntil { rowTypes() == listOf(1, 6) }
        assertEquals(listOf(1, 6), rowTypes()) // the text row and the video call row
    }
}
