package jp.bralevio.android.core.matchcall

import android.Manifest
import android.app.Application
import android.media.AudioManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.beldaza.flatalk.stubs.backend.StubBackend
import com.beldaza.flatalk.testing.TestApp
import com.google.gson.JsonObject
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.R
import jp.bralevio.android.core.model.Gender
import jp.bralevio.android.core.user.UserRepository
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSettings
import java.time.Duration

/** Job 53: a random match call finds a waiting partner of the other gender, is accepted, talks and hangs up. */
@RunWith(RobolectricTestRunner::class)
class MatchCallTest {

    companion object {
        // a backend of its own: a match search that an earlier test's screen left waiting in the shared one would take the partner
        @JvmStatic @BeforeClass fun startBackend() { TestApp.startBackend(); StubBackend.startAndConfigure() }
    }

    @After fun stopApp() = stopKoin()

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    private fun rpc(id: Int, method: String, params: JsonObject) =
        JsonObject().apply { addProperty("jsonrpc", "2.0"); addProperty("id", id); addProperty("method", method); add("params", params) }.toString()

    /** Ken waits in the match queue and Mika, on this device, is matched with him and accepts; Ken's device joins the
     * room and sends "start" addressed to [to] of Mika's id. Returns the screen and Ken's socket. */
    private fun matchKenAndSendStart(to: (Long) -> String): Pair<MatchCallActivity, WebSocket> {
        val app = RuntimeEnvironment.getApplication() as Application
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600_000, 0) } // the host plays the ring tones
        ShadowSettings.setCanDrawOverlays(true) // the user let the app draw over others
        val users = get<UserRepository>()
        val partnerId = TestApp.await(users.createUser("Ken", Gender.MALE.value, 30, "Tokyo", null, null)).user!!.id
        // Ken waits in the match queue for a woman, from his own device
        TestApp.postAs(get<CorePreferences>().accessToken, "v1/calls/match_calls", """{"gender":${Gender.FEMALE.value}}""")
        val me = TestApp.await(users.createUser("Mika", Gender.FEMALE.value, 24, "Osaka", null, null)).user!!.id

        ShadowChoreographer.setPaused(true) // frames do not move the clock, or the looping tones never let the looper idle (only now: paused
        // earlier, the sign-ups' push-token listeners never run)
        val screen = Robolectric.buildActivity(MatchCallActivity::class.java).setup().get()
        val accept = { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.buttonAction1) }
        TestApp.stepUntil { accept() != null } // the search waits a second before it asks
        checkNotNull(accept()) { "no accept dialog: " + ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text }.performClick()
        val manager = get<MatchCallManager>()
        TestApp.stepUntil { manager.state == MatchCallManager.CallState.CONNECTED }
        assertEquals(partnerId, manager.activeCall!!.opponentUser.id)

        // Ken's device joins the room and starts talking
        val call = manager.activeCall!!
        val peer = OkHttpClient().newWebSocket(Request.Builder().url(call.serverUrl).build(), object : WebSocketListener() {})
        peer.send(rpc(1, "joinRoom", JsonObject().apply { addProperty("user", "$partnerId"); addProperty("room", "${call.roomId}") }))
        peer.send(rpc(2, "sendMessage", JsonObject().apply {
            addProperty("userMessage", "$partnerId"); addProperty("roomMessage", "${call.roomId}")
            addProperty("message", JsonObject().apply { addProperty("to", to(me)); addProperty("message", "start") }.toString())
        }))
        return screen to peer
    }

    @Test fun matchCallPairsAcceptsTalksAndHangsUp() {
        val (screen, peer) = matchKenAndSendStart { me -> "$me" }
        val manager = get<MatchCallManager>()
        TestApp.stepUntil { manager.state == MatchCallManager.CallState.CALLING }
        assertEquals(MatchCallManager.CallState.CALLING, manager.state)
        assertEquals("Ken", screen.findViewById<TextView>(R.id.textPrimary).text.toString())

        screen.findViewById<View>(R.id.buttonCancelOrHang).performClick()
        TestApp.stepUntil { manager.state == MatchCallManager.CallState.IDLE }
        TestApp.stepUntil { screen.isFinishing } // the screen closes once the server has ended the call
        assertTrue(screen.isFinishing)
        peer.close(1000, null)
    }

    /** Ken's device announces "start" to the whole room, with an empty "to", as KurentoRtc.accept sends it. */
    @Test fun matchCallStartsWhenPartnerSendsStartToEveryone() {
        val (screen, peer) = matchKenAndSendStart { "" }
        val manager = get<MatchCallManager>()
        // CALLING comes with Ken's joining already; only his "start" turns the audio to the call's (KurentoEngine.onCallStart)
        val audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager::class.java)
        TestApp.stepUntil { manager.state == MatchCallManager.CallState.CALLING && audio.mode == AudioManager.MODE_IN_COMMUNICATION }
        assertEquals(MatchCallManager.CallState.CALLING, manager.state)
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.mode)
        assertEquals("Ken", screen.findViewById<TextView>(R.id.textPrimary).text.toString())

        screen.findViewById<View>(R.id.buttonCancelOrHang).performClick()
        TestApp.stepUntil { manager.state == MatchCallManager.CallState.IDLE }
        peer.close(1000, null)
    }
}
