/*
 * Drives the debug panel end to end under Robolectric. The test marks the application debuggable
 * and restarts the app so that the flag is read. It then opens the settings screen, sends both
 * volume keys and reads the panel, which is the last child added to the content view. The backend
 * starts once per class, and Koin is stopped after each test so that the next app start builds a
 * fresh context. Navigation goes through click, which checks that a label is on screen before
 * finding and tapping it.
 */
package jp.bralevio.android.core

import android.app.Dialog
import android.content.pm.ApplicationInfo
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.setting.SettingActivity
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
import org.robolectric.shadows.ShadowDialog

/**
 * Job 79's debug panel: in a debuggable build every BaseActivity gets a DebugMenuController from Koin; holding both
 * volume keys opens the panel over the screen, and its "dialogs" page shows the maintenance dialog.
 */
@RunWith(RobolectricTestRunner::class)
class DebugPanelTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    /**
     * Clears the global Koin context that each test leaves, so the next app start begins without
     * it.
     */
    @After fun stopApp() = stopKoin()

    /**
     * Checks the label first, so a missing label fails with the full list of shown texts instead
     * of a null from find.
     */
    private fun click(root: View, text: String) =
        TestApp.texts(root).let { shown -> assertTrue("$text in $shown", text in shown) }.also { find(root, text)!!.performClick() }

    /**
     * Searches depth-first in child order and returns the first TextView whose text equals the
     * given text exactly. A view that is neither a TextView nor a ViewGroup ends its branch with
     * null.
     */
    private fun find(view: View, text: String): TextView? = when (view) {
        is TextView -> view.takeIf { it.text == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test fun volumeKeysOpenThePanelAndItShowsTheMaintenanceDialog() {
        RuntimeEnvironment.getApplication().applicationInfo.flags =
            RuntimeEnvironment.getApplication().applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        TestApp.restart() // the build settings are read when the app starts
        val screen = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // Both keys go down with no key-up between them, as when both are held together.
        screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN))
        screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))
        val content = screen.findViewById<ViewGroup>(android.R.id.content)
        // The panel is taken to be the last child of android.R.id.content, so it has to be added
        // on top of the screen's own layout.
        val panel = content.getChildAt(content.childCount - 1)
        // The panel is laid out at 1080 by 1920 before its texts are read, and again after each
        // page change below.
        panel.measure(0, 0); panel.layout(0, 0, 1080, 1920)
        assertEquals(listOf("close", "dialogs", "Analytics log", "Analytics toast false", "MediationTestSuite"), TestApp.texts(panel))

        click(panel, "dialogs")
        panel.measure(0, 0); panel.layout(0, 0, 1080, 1920)
        click(panel, "maintenance")
        // The dialog may appear from posted work, so the test idles until Robolectric records any
        // dialog before reading it.
        TestApp.idleUntil { ShadowDialog.getLatestDialog() != null }
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(TestApp.texts(dialog.window!!.decorView).contains("Maintenance."))
    }
}
