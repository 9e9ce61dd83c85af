/*
 * Opens ComposeScreenActivity on its feature-toggle destination and finds the rendered switches by
 * walking the window's view tree. It checks that flipping one switch stores the toggle and that
 * back finishes the activity. The toggle is reset in a finally block so an enabled state does not
 * leak into later tests.
 */
package jp.bralevio.android.core.dev

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import app.logging.ArgsBundler
import com.beldaza.flatalk.testing.TestApp
import feature.FeatureToggle
import jp.bralevio.android.core.common.ui.ComposeScreenActivity
import org.junit.After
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

/** Job 79's feature-toggle screen, started from its manifest entry with its view model from the app's Koin graph. */
@RunWith(RobolectricTestRunner::class)
class FeatureToggleScreenTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    /**
     * Collects every SwitchCompat below the view by descending into groups; a switch itself is not
     * searched further.
     */
    private fun switches(view: View): List<SwitchCompat> = when (view) {
        is SwitchCompat -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { switches(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Flipping a toggle saves it; back closes the screen through its view model. */
    @Test fun switchSavesTheToggleAndBackCloses() {
        // The destination travels on the intent through ArgsBundler, which is how the activity
        // learns which screen to compose.
        val intent = ArgsBundler.putArgs(Intent(RuntimeEnvironment.getApplication(), ComposeScreenActivity::class.java),
            ComposeScreenActivity.Destination.FeatureToggleScreen)
        val screen = Robolectric.buildActivity(ComposeScreenActivity::class.java, intent).setup().get()
        val toggle = GlobalContext.get().get<FeatureToggle>().sendGift()
        try {
            val switch = switches(screen.window.decorView).first { it.text == "send_gift" }
            assertFalse(switch.isChecked)
            switch.performClick()
            assertTrue(toggle.isEnabled)
        } finally {
            // Runs even when an assertion above fails, restoring the toggle to off.
            toggle.set(false)
        }
        screen.onBackPressedDispatcher.onBackPressed()
        // Back is handled through the main looper, so it is idled before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
    }
}
