/*
 * Runs the trim activity under Robolectric on a video that exists only in the media store and in
 * the shadow metadata retriever. trimScreen inserts a media-store entry and writes bytes to it. It
 * registers a duration and ten frames for the same data source, launches the activity with the
 * extras it reads, and waits for ten frame rows. The first test checks the frame count and the
 * shown length, then taps Cancel. The second test taps Finish and reads the output file named in
 * the result intent. Koin is stopped after each test, so no Koin context carries over between
 * tests.
 */
package jp.bralevio.android.core.media.ui

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.provider.MediaStore
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File

/** Job 27: the trim screen, started from its manifest entry with a picked video, shows its frames and the trim length; Finish returns the trimmed video. */
@RunWith(RobolectricTestRunner::class)
class VideoTrimTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    /** The screen on a picked ten-second video of the media store; it has shown its ten frames. */
    private fun trimScreen(): VideoTrimActivity {
        val app = RuntimeEnvironment.getApplication()
        val video = app.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            ContentValues().apply { put(MediaStore.Video.Media.DISPLAY_NAME, "picked.mp4") })!!
        app.contentResolver.openOutputStream(video)!!.use { it.write("ten seconds of video".toByteArray()) }
        // The shadow retriever keys metadata and frames by data source, so the source is built
        // from the same context and URI that go into input_video_uri below; a source from another
        // URI would carry no duration or frames.
        val source = DataSource.toDataSource(app, video)
        // The duration is in milliseconds and given as a string: 10000 is ten seconds, which the
        // first test expects to see as a length containing "10.0".
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000")
        // Frame times are in microseconds: it * 1_000_000 gives 0, 1 000 000 … 9 000 000, one
        // frame per second over the ten seconds; the 4×4 bitmaps only need to exist.
        repeat(10) { ShadowMediaMetadataRetriever.addFrame(source, it * 1_000_000L, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)) }
        val intent = Intent(app, VideoTrimActivity::class.java).putExtra("input_video_uri", video)
            .putExtra("output_video_path", app.cacheDir.path).putExtra("watermark_file_path", "")
        // setup() drives create, start and resume, so the returned screen is already loading its
        // frames.
        val screen = Robolectric.buildActivity(VideoTrimActivity::class.java, intent).setup().get()

        val frames = screen.findViewById<RecyclerView>(R.id_2.recyclerVideoFrames)
        // Frames arrive asynchronously; stepping until the adapter reports ten lets callers assert
        // on the list without waiting again.
        TestApp.stepUntil { frames.adapter?.itemCount == 10 }
        return screen
    }

    @Test fun job27TrimScreenShowsOneFramePerSecondAndTheRangeLengthAndCancelCloses() {
        val screen = trimScreen()
        val frames = screen.findViewById<RecyclerView>(R.id_2.recyclerVideoFrames)
        assertEquals(10, frames.adapter?.itemCount)
        val length = screen.findViewById<TextView>(R.id_2.textTrimDuration).text.toString()
        assertTrue(length, "10.0" in length)

        screen.findViewById<TextView>(R.id_2.buttonCancel).performClick()
        TestApp.idleUntil { screen.isFinishing }
        assertTrue(screen.isFinishing)
    }

    @Test fun job27FinishReturnsTheTrimmedVideo() {
        val screen = trimScreen()
        screen.findViewById<TextView>(R.id_2.buttonFinish).performClick()
        TestApp.stepUntil { screen.isFinishing }
        val trimmed = shadowOf(screen).resultIntent?.getStringExtra("result_video_file_path")
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The check passes only if the file at the returned path holds exactly the bytes written
        // into the picked video in trimScreen.
        assertEquals("ten seconds of video", File(trimmed!!).readText())
    }
}
