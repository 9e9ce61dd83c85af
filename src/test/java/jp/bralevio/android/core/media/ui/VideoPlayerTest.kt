package jp.bralevio.android.core.media.ui

import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Looper
import com.beldaza.flatalk.stubs.backend.StubBackend
import com.beldaza.flatalk.testing.TestApp
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.call.CallManager
import jp.bralevio.android.core.post.VideoPlayback
import app.logging.putArgs
import jp.bralevio.android.core.R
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** Job 27: a post's video plays full screen in VideoPlayerActivity, started from its manifest entry as BaseTimelineViewModel starts it. */
@RunWith(RobolectricTestRunner::class)
class VideoPlayerTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    private fun start(info: VideoPlayback.VideoInfo): VideoPlayerActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, VideoPlayerActivity::class.java).putArgs(VideoPlayerActivity.Args(info))
        return Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup().get()
    }

    /** The player of a screen playing a ten-second video served at [name]. */
    private fun playing(name: String): Pair<VideoPlayerActivity, Player> {
        val url = StubBackend.baseUrl() + "files/" + name
        val source = DataSource.toDataSource(url, HashMap())
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360")
        val screen = start(VideoPlayback.VideoInfo(normalVideoId = 7, normalVideoUrl = url))
        val player = screen.findViewById<PlayerView>(R.id_2.videoPlayerView).player!!
        TestApp.stepUntil { player.playbackState == Player.STATE_READY }
        return screen to player
    }

    @Test fun job27PostVideoPlaysFromItsUrlAndAdvances() {
        val (screen, player) = playing("clip.mp4")
        assertEquals(10000L, player.duration)
        assertTrue(player.playWhenReady)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(player.currentPosition >= 2000L)

        // The splash ad about to show on the app's return asks the player to close.
        GlobalContext.get().get<AdsManager>().actions.onNext(AdsManager.Action.SHOW_SPLASH)
        TestApp.idleUntil { screen.isFinishing }
        assertTrue(screen.isFinishing)
    }

    @Test fun anIncomingCallPausesTheVideoAndAVideoWithoutUrlClosesTheScreen() {
        val (_, player) = playing("call.mp4")
        assertTrue(player.playWhenReady)
        GlobalContext.get().get<CallManager>().stateSubject.onNext(CallManager.CallState.INCOMING)
        TestApp.idleUntil { !player.playWhenReady }
        assertFalse(player.playWhenReady)

        assertTrue(start(VideoPlayback.VideoInfo(normalVideoId = 8)).isFinishing)
    }

    @Test fun youtubeLinkThatGivesNoStreamOpensYoutube() {
        val link = "https://m.youtube.com/watch?v=abc123"
        val screen = start(VideoPlayback.VideoInfo(youtubeVideoUrl = link))
        val open = { shadowOf(screen).nextStartedActivity }
        var started: Intent? = null
        TestApp.idleUntil { started = started ?: open(); started != null }
        assertEquals(Intent.ACTION_VIEW, started!!.action)
        assertEquals(link, started!!.dataString)
    }
}
