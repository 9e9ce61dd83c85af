package jp.bralevio.android.core.call

import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.TextView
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
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 47: the one-to-one video call screen over a call the user is in (its room from the stub backend, which
 * makes rooms for call posts): the camera shows, the status waits for the other side, and hanging up ends it.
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
}
