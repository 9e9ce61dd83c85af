/*
 * Runs one-to-one calls across CallManager, the chat screen, CallActivity and the floating call
 * service. The stub backend plays the other side, acting through TestApp.postAs with that user's
 * token. callKenFromChat grants the microphone, sets up ring-tone media and overlay drawing, and
 * makes two users whose room Ken has written in. It then opens the chat and confirms the call
 * dialog. The tests step the main looper until CallManager reaches the state they need. The last
 * two tests feed the same three messages straight into the SFU and Kurento signalers and compare
 * what a recording callback receives. Koin is stopped after each test.
 */
package jp.bralevio.android.core.call

import android.Manifest
import android.app.Application
import android.app.Service
import android.content.DialogInterface
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import com.beldaza.flatalk.testing.TestApp
import com.bralevio.webrtclib.SFUSignaler
import com.bralevio.webrtclib.Signaler
import com.bralevio.webrtclib.kurento.KurentoSignaler
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.R
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.chat.ChatActivity
import jp.bralevio.android.core.fcm.PushNotificationService
import com.google.firebase.messaging.RemoteMessage
import jp.bralevio.android.core.common.AppNavigator
import jp.bralevio.android.core.user.ChatInteractor
import jp.bralevio.android.core.user.UserRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadow.api.Shadow
import jp.bralevio.android.utils.view.FloatView
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

/** Job 46: a one-to-one call started from the chat screen or rung in by an invite_call push, through CallManager, the Kurento engine and CallActivity, and its refusal when the other side takes no calls; job 54: its floating button. */
@RunWith(RobolectricTestRunner::class)
class CallJobsTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    /**
     * A reified shortcut for looking up a dependency in the global Koin context.
     */
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /**
     * Used only in a failure message, so a missing call screen also reports the manager's state.
     */
    private fun callManagerState() = get<CallManager>().state

    /** Mika opens her room with Ken (who wrote first) and confirms the call menu's dialog; [kenTakesCalls] is his phone setting. */
    private fun callKenFromChat(kenTakesCalls: Boolean): Triple<Application, ActivityController<ChatActivity>, Long> {
        val app = RuntimeEnvironment.getApplication() as Application
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600_000, 0) } // the host plays the ring tones
        ShadowSettings.setCanDrawOverlays(true) // the user let the app draw over others
        val users = get<UserRepository>()
        // Ken is created first and his token is kept, because creating Mika makes her the current
        // user. From then on Ken acts only through postAs.
        val calleeId = TestApp.await(users.createUser("Ken", 0, 30, "Tokyo", null, null)).user!!.id
        val calleeToken = get<CorePreferences>().accessToken
        // Ken's phone setting is sent to the server as him, taken from kenTakesCalls.
        TestApp.postAs(calleeToken, "v1/users/additonal_notification_setting?mode=phone_on&on=$kenTakesCalls")
        TestApp.await(users.createUser("Mika", 1, 24, "Osaka", null, null))
        // Mika, now the current user, opens the room with Ken.
        val room = TestApp.await(get<ChatInteractor>().createChatRoom(calleeId))
        // calls open once the other side has written in the room: Ken writes from his own device
        TestApp.postAs(calleeToken, "v1/chat_rooms/${room.id}/messages/new?message_type=text&text=hi")

        ShadowChoreographer.setPaused(true) // frames do not move the clock, or the looping tones never let the looper idle
        // setup takes the chat screen through create, start and resume, so it is live before its
        // menu is built.
        val chatScreen = Robolectric.buildActivity(ChatActivity::class.java, get<AppNavigator.IntentFactory>().getChatIntent(app, room.id)).setup()
        val chat = chatScreen.get()
        TestApp.stepAwait(get<ChatInteractor>().getMessages(room.id, null, null)) // the room's messages, as the chat screen loads them
        // The options menu is filled directly into a MenuBuilder. The call item is found by its
        // title and triggered with performItemAction.
        val menu = MenuBuilder(chat).also { chat.onCreateOptionsMenu(it) }
        val callItem = (0 until menu.size()).map(menu::getItem).first { it.title == chat.getString(R.string.core_call_make_call) }
        menu.performItemAction(callItem, 0)
        // Waits for the confirm dialog whose positive button reads the same as the menu item.
        TestApp.stepUntil { dialogButton()?.text == chat.getString(R.string.core_call_make_call) }
        Thread.sleep(600) // the user reads the question (dialogs closer than half a second apart are dropped)
        dialogButton()!!.performClick()
        // Returns the app for checks on started activities and services, the chat controller so
        // tests can pause it, and the room id for reading messages.
        return Triple(app, chatScreen, room.id)
    }

    /** A signaler callback that keeps the messages it gets, as "from: text". */
    private class Messages : Signaler.Callback {
        /**
         * Entries are kept in arrival order, so tests compare the whole list. Only onMessage
         * records anything.
         */
        val got = mutableListOf<String>()
        override fun onMessage(peerId: String, message: String) { got += "$peerId: $message" }
        override fun onReady(peerIds: List<String>) {}
        override fun onResponse(peerId: String, desc: SessionDescription) {}
        override fun onResponse(peerId: String, candidate: IceCandidate) {}
        override fun onPeerDisconnect(peerId: String) {}
        override fun onPeerConnect(peerId: String) {}
        override fun onReconnect(peerIds: List<String>) {}
        override fun onError(error: String) {}
        override fun onFailure(error: Throwable) {}
        override fun onClose() {}
    }

    /** Room messages from peer 9 whose text holds the "#" put before a recipient: to everyone, to this peer (5) and to peer 7. */
    private val hashMessages = listOf("Room #2 is open", "meet at #3#5", "meet at #4#7")

    /**
     * The latest dialog's positive button. It is null when no dialog is shown or when that dialog
     * is not an AppCompat AlertDialog.
     */
    private fun dialogButton() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)

    @Test fun callToSomeoneWhoTakesNoCallsSaysSo() {
        val (_, chatScreen, roomId) = callKenFromChat(kenTakesCalls = false)
        val chat = chatScreen.get()
        // A refused call ends in a dialog whose positive button reads the common "got it" string.
        TestApp.stepUntil { dialogButton()?.text == chat.getString(StringResources.common_gotit) }
        val message = ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(android.R.id.message).text
        assertEquals(chat.getString(StringResources.core_call_opponent_not_ready), message.toString())
        // No message in the room carries a conference call, so the refused call left no call
        // message behind.
        assertTrue(TestApp.stepAwait(get<ChatInteractor>().getMessages(roomId, null, null)).messages.none { it.conferenceCall != null })
    }

    @Test fun callFromChatConnectsAndHangsUp() {
        val (app, chatScreen, roomId) = callKenFromChat(kenTakesCalls = true)
        // The block steps the looper until the app records a started activity, then takes that
        // activity.
        val started = TestApp.run {
            stepUntil { shadowOf(app).peekNextStartedActivity() != null }
            shadowOf(app).nextStartedActivity
        }
        val dialog = ShadowDialog.getLatestDialog()
        // When no call screen started, the failure shows the latest dialog's message and the
        // manager's state.
        checkNotNull(started) { "no call screen; showing: " + dialog?.findViewById<android.widget.TextView>(android.R.id.message)?.text + " " + callManagerState() }
        assertEquals(CallActivity::class.java.name, started.component!!.className)
        chatScreen.pause().stop() // the call screen comes over the chat
        val callManager = get<CallManager>()
        // Connecting finishes through posted work, so the looper is stepped until the state is
        // CONNECTED.
        TestApp.stepUntil { callManager.state == CallManager.CallState.CONNECTED }
        assertEquals(CallManager.CallState.CONNECTED, callManager.state)
        // The call's chat message is found by matching this roomId against each message's
        // conferenceCall id.
        val conferenceId = callManager.activeConference!!.roomId
        val callMessage = TestApp.stepAwait(get<ChatInteractor>().getMessages(roomId, null, null)).messages
            .first { it.conferenceCall?.id == conferenceId }
        assertTrue(callMessage.conferenceCall!!.active)

        // CallActivity is built from the intent the app started, as the system would build it.
        val callScreen = Robolectric.buildActivity(CallActivity::class.java, started).setup()
        val screen = callScreen.get()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.buttonMicOff).visibility)

        // job 54: in the background the call floats over other apps, and comes back on resume
        callScreen.pause()
        // Pausing the call screen must start the float service, which is taken from the queue of
        // started services.
        val floatIntent = shadowOf(app).nextStartedService
        assertEquals("jp.bralevio.android.core.call.floatingbutton.FloatCallViewService", floatIntent.component!!.className)
        // The service is built from the started intent's class name and run through create and
        // startCommand, because Robolectric only records started services and does not run them.
        @Suppress("UNCHECKED_CAST")
        val floating = Robolectric.buildService(Class.forName(floatIntent.component!!.className) as Class<Service>, floatIntent)
            .create().startCommand(0, 1)
        // Reads the views added to the window manager through its Robolectric shadow. Exactly one
        // FloatView must be present while the call floats.
        val windows = { Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views }
        assertEquals(1, windows().count { it is FloatView })
        callScreen.resume()
        // Resuming must stop the same service component that pausing started.
        assertEquals(floatIntent.component, shadowOf(app).nextStoppedService.component)
        // Destroying the service is what removes its FloatView from the window manager.
        floating.destroy()
        assertTrue(windows().none { it is FloatView })
        screen.findViewById<View>(R.id.buttonHang).performClick()
        TestApp.stepUntil { callManager.state == CallManager.CallState.IDLE }
        TestApp.stepUntil { screen.isFinishing } // the disconnect text shows for a second
        assertTrue(screen.isFinishing)
        // The state reaches IDLE before canStartCall turns true, so the test waits for both.
        TestApp.stepUntil { callManager.canStartCall() }
        val ended = TestApp.stepAwait(get<ChatInteractor>().getMessages(roomId, null, null)).messages
            .first { it.conferenceCall?.id == conferenceId }
        // The same call message now shows an inactive conference.
        assertFalse(ended.conferenceCall!!.active)
    }

    @Test fun aSecondCallDuringACallIsRefusedAndTheLineStaysHeld() {
        val (app, chatScreen, _) = callKenFromChat(kenTakesCalls = true)
        TestApp.stepUntil { shadowOf(app).peekNextStartedActivity() != null }
        val started = shadowOf(app).nextStartedActivity
        chatScreen.pause().stop()
        val callManager = get<CallManager>()
        TestApp.stepUntil { callManager.state == CallManager.CallState.CONNECTED }
        val call = callManager.activeConference!!
        // another invite_call push rings in mid-call, as PushNotifier hands it on
        callManager.startIncomingCall(call.roomId + 1, call.userId).test().assertError(IllegalStateException::class.java)
        // The refused second invite leaves the state, the session held in CallSession2 and the
        // busy line as they were.
        assertEquals(CallManager.CallState.CONNECTED, callManager.state)
        assertSame(callManager, get<CallSession2>().session)
        assertFalse(callManager.canStartCall())

        // Hanging up from the call screen frees the line again.
        val screen = Robolectric.buildActivity(CallActivity::class.java, started).setup().get()
        screen.findViewById<View>(R.id.buttonHang).performClick()
        TestApp.stepUntil { callManager.canStartCall() }
        assertTrue(callManager.canStartCall())
    }

    @Test fun incomingCallPushRingsAndIsAccepted() {
        val app = RuntimeEnvironment.getApplication() as Application
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The same media and frame setup as callKenFromChat, without the overlay and chat-menu
        // steps.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600_000, 0) }
        ShadowChoreographer.setPaused(true)
        val users = get<UserRepository>()
        // Ken is the caller, and his token is kept so the call message can be posted as him.
        val callerId = TestApp.stepAwait(users.createUser("Ken", 0, 30, "Tokyo", null, null)).user!!.id
        val callerToken = get<CorePreferences>().accessToken
        TestApp.stepAwait(users.createUser("Mika", 1, 24, "Osaka", null, null))
        val room = TestApp.stepAwait(get<ChatInteractor>().createChatRoom(callerId))
        // Ken calls from his device; the server pushes the invitation to Mika
        TestApp.postAs(callerToken, "v1/chat_rooms/${room.id}/messages/new?message_type=call")
        // The conference that Ken's call message made; its id goes into the push as room_id.
        val conference = TestApp.stepAwait(get<ChatInteractor>().getMessages(room.id, null, null)).messages.first { it.conferenceCall != null }.conferenceCall!!
        // The push is delivered by calling onMessageReceived directly on a set-up service. Its
        // "default" entry is JSON giving the type, the caller and the conference.
        Robolectric.setupService(PushNotificationService::class.java).onMessageReceived(RemoteMessage.Builder("app")
            .addData("default", """{"type":"invite_call","user_id":$callerId,"room_id":${conference.id}}""").build())

        val callManager = get<CallManager>()
        TestApp.stepUntil { shadowOf(app).peekNextStartedActivity() != null }
        val ringing = shadowOf(app).nextStartedActivity
        assertEquals(CallActivity::class.java.name, ringing.component!!.className)
        // The call rings as INCOMING until the accept button is pressed.
        assertEquals(CallManager.CallState.INCOMING, callManager.state)
        val screen = Robolectric.buildActivity(CallActivity::class.java, ringing).setup().get()
        screen.findViewById<View>(R.id.buttonAccept).performClick()
        TestApp.stepUntil { callManager.state == CallManager.CallState.CONNECTED }
        assertEquals(CallManager.CallState.CONNECTED, callManager.state)
        screen.findViewById<View>(R.id.buttonHang).performClick()
        TestApp.stepUntil { callManager.state == CallManager.CallState.IDLE }
        assertEquals(CallManager.CallState.IDLE, callManager.state)
    }

    @Test fun sfuRoomMessagesWithAHashReachWhomTheyAreFor() {
        val messages = Messages()
        val signaler = object : SFUSignaler("room", "5", "ws://127.0.0.1/", messages) {
            // Registers peer 7 as a known id at construction, after the superclass constructor has
            // run.
            init { retryIds["7"] = "7" }
            // Wraps receiveMessage, so the test feeds messages in through this subclass.
            fun receive(from: String, message: String) = receiveMessage(from, message)
        }
        hashMessages.forEach { signaler.receive("9", it) }
        // Peer 5 gets the open message whole, and gets "meet at #3#5" with its "#5" recipient cut
        // off. The message ending in "#7" never reaches it, even though 7 is a known id.
        assertEquals(listOf("9: Room #2 is open", "9: meet at #3"), messages.got)
    }

    @Test fun groupRoomMessagesWithAHashReachWhomTheyAreFor() {
        val messages = Messages()
        // receiveMessage and peerIds are used directly here, unlike in SFUSignaler, which goes
        // through a subclass.
        val signaler = KurentoSignaler("room", "5", "ws://127.0.0.1/", messages).apply { peerIds["7"] = "7" }
        hashMessages.forEach { signaler.receiveMessage("9", it) }
        assertEquals(listOf("9: Room #2 is open", "9: meet at #3"), messages.got)
    }
}
