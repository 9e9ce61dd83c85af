package jp.bralevio.android.core.call.match

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.beldaza.flatalk.testing.TestApp
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.R
import jp.bralevio.android.core.call.MyCall
import jp.bralevio.android.core.model.Gender
import jp.bralevio.android.core.user.UserRepository
import okhttp3.OkHttpClient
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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/** Job 53 on the view-model generation's screen: a match with a waiting partner, accepted, joins the match's room, and hanging up closes the screen. */
@RunWith(RobolectricTestRunner::class)
class MatchCallScreenTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() {
        stopKoin()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    @Test fun aMatchIsAcceptedJoinedAndHungUp() {
        val app = RuntimeEnvironment.getApplication() as Application
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600_000, 0) } // the waiting tone
        val users = get<UserRepository>()
        TestApp.await(users.createUser("Sota", Gender.MALE.value, 31, "Sendai", null, null))
        // Sota waits in the match queue for a woman, from his own device
        TestApp.postAs(get<CorePreferences>().accessToken, "v1/calls/match_calls", """{"gender":${Gender.FEMALE.value}}""")
        TestApp.await(users.createUser("Aoi", Gender.FEMALE.value, 23, "Fukuoka", null, null))

        // The accept dialog declines by itself 10 s after the accept while the partner has not joined (nobody joins
        // the stand-in engine's channel); the clock of its countdown stands still, however slow the machine is.
        RxJavaPlugins.setComputationSchedulerHandler { TestScheduler() }
        ShadowChoreographer.setPaused(true) // the waiting ripple and tone never let the looper idle
        val controller = Robolectric.buildActivity(MatchCallActivity::class.java).setup()
        val screen = controller.get()
        val accept = { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.buttonAction1) }
        TestApp.stepUntil { accept() != null }
        checkNotNull(accept()) { "no accept dialog: " + screen.findViewById<TextView>(R.id.text_call_status).text }.performClick()
        val myCall = get<MyCall>()
        TestApp.stepUntil { myCall.callStatus().isReady() }
        // The screen takes in the joined call before the hang-up: the call is posted to it as a plain main-thread
        // message, which a pending layout pass holds back until a frame has run (the paused choreographer's frames
        // come only as the clock moves on).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(myCall.callState.isActive)
        assertEquals("Sota", myCall.getOpponent()!!.nickname)

        screen.findViewById<View>(R.id.buttonHang).performClick()
        TestApp.stepUntil { screen.isFinishing }
        assertTrue("still open: call active ${myCall.currentSessionState().isActive()}, accept dialog ${ShadowDialog.getLatestDialog()?.isShowing}, " +
            screen.findViewById<TextView>(R.id.text_call_status).text, screen.isFinishing)
        assertFalse(myCall.callState.isActive)
        controller.pause().stop().destroy() // the host ends a finishing screen, which drops its search
    }

    /** Leaving the screen while the first match request is on its way drops the request: no match is taken up out of sight. */
    @Test fun leavingWhileTheMatchIsRequestedDropsTheRequest() {
        val app = RuntimeEnvironment.getApplication() as Application
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600_000, 0) }
        val users = get<UserRepository>()
        TestApp.await(users.createUser("Ken", Gender.MALE.value, 29, "Sapporo", null, null))
        TestApp.postAs(get<CorePreferences>().accessToken, "v1/calls/match_calls", """{"gender":${Gender.FEMALE.value}}""")
        TestApp.await(users.createUser("Yui", Gender.FEMALE.value, 25, "Sapporo", null, null))

        val main = TestScheduler() // the answer reaches the screen only after the user has left
        RxAndroidPlugins.setMainThreadSchedulerHandler { main }
        ShadowChoreographer.setPaused(true)
        val controller = Robolectric.buildActivity(MatchCallActivity::class.java).setup()
        controller.pause()
        TestApp.stepUntil { get<OkHttpClient>().dispatcher.runningCallsCount() == 0 }
        main.triggerActions()
        assertNull(get<MyCall>().getOpponent())
        controller.stop().destroy()
    }
}
