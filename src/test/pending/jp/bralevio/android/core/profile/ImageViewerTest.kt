package jp.bralevio.android.core.profile

import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import com.beldaza.flatalk.stubs.backend.StubBackend
import com.github.chrisbanes.photoview.PhotoView
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.followrequest.FollowRequestsActivity
import jp.bralevio.android.core.user.UserRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Job 29: the navigator's openImageViewer shows the image at a URL (an icon the backend serves); a blank URL
 * closes the viewer at once.
 */
@RunWith(RobolectricTestRunner::class)
class ImageViewerTest {

    @Before
    fun setUp() {
        StubBackend.startAndConfigure()
    }

    @After
    fun tearDown() {
        stopKoin()
        StubBackend.stop()
    }

    private fun viewerFor(url: String): ImageViewerActivity {
        val host = Robolectric.buildActivity(FollowRequestsActivity::class.java).setup().get()
        host.appSettings.openImageViewer(url, false)
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(ImageViewerActivity::class.java, intent).setup().get()
    }

    @Test
    fun showsTheImageAtTheUrl() {
        val icon = File.createTempFile("icon", ".png").apply {
            val bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
            outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
        val users = GlobalContext.get().get<UserRepository>()
        users.createUser("Pic", 1, 25, null, null, icon.path).blockingGet()
        val url = users.requireCurrentUser.profileIcon!!

        val viewer = viewerFor(url)
        val deadline = System.currentTimeMillis() + 10_000
        val progress = viewer.findViewById<ProgressBar>(ViewResourceIds.progressBar)
        while (progress.visibility == View.VISIBLE && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(View.INVISIBLE, progress.visibility)
        assertNotNull(viewer.findViewById<PhotoView>(ViewResourceIds.imageView).drawable)
    }

    @Test
    fun blankUrlClosesTheViewer() {
        assertTrue(viewerFor(" ").isFinishing)
    }
}
