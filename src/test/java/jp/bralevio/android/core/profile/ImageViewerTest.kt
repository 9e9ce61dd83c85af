/*
 * Opens ImageViewerActivity the way the app does: a FollowRequestsActivity host calls
 * appSettings.openImageViewer, and the intent it starts is built into the viewer. One test writes
 * an 8×8 PNG to a temp file and creates a user with it as the profile icon, so the backend serves
 * it at a URL. It waits for the progress bar to leave the visible state and checks that the
 * PhotoView got a drawable. The other test passes a blank URL and expects the viewer to be
 * finishing right after setup, with no idling.
 */
package jp.bralevio.android.core.profile

import android.view.View
import android.widget.ProgressBar
import com.beldaza.flatalk.testing.TestApp
import com.github.chrisbanes.photoview.PhotoView
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.followrequest.FollowRequestsActivity
import jp.bralevio.android.core.user.UserRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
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

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    private fun viewerFor(url: String): ImageViewerActivity {
        val host = Robolectric.buildActivity(FollowRequestsActivity::class.java).setup().get()
        host.appSettings.openImageViewer(url, false)
        // The intent recorded by the host's shadow carries the URL and flag exactly as
        // openImageViewer packed them.
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(ImageViewerActivity::class.java, intent).setup().get()
    }

    @Test
    fun showsTheImageAtTheUrl() {
        val icon = File.createTempFile("icon", ".png").apply {
            val bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
            // PNG is lossless, so the quality value 100 has no effect on the bytes written.
            outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
        val users = GlobalContext.get().get<UserRepository>()
        TestApp.await(users.createUser("Pic", 1, 25, null, null, icon.path))
        // The !! fails the test if the backend returned no icon URL for the uploaded file.
        val url = users.requireCurrentUser.profileIcon!!

        val viewer = viewerFor(url)
        val progress = viewer.findViewById<ProgressBar>(ViewResourceIds.progressBar)
        TestApp.idleUntil { progress.visibility != View.VISIBLE }
        // The expected resting state is INVISIBLE, not GONE, so a viewer that hides the bar the
        // other way fails here.
        assertEquals(View.INVISIBLE, progress.visibility)
        assertNotNull(viewer.findViewById<PhotoView>(ViewResourceIds.imageView).drawable)
    }

    @Test
    fun blankUrlClosesTheViewer() {
        // " " is blank but not empty, so the viewer's check must treat whitespace-only URLs as
        // missing.
        assertTrue(viewerFor(" ").isFinishing)
    }
}
