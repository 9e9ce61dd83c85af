/*
 * Builds a DevPanel over a SettingActivity with one page of two property tiles and opens it
 * through the DEV button. The Boolean tile flips its property at once. The Int tile opens an edit
 * field, and OK writes the property and later refreshes the tile text.
 */
package jp.bralevio.common.view

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * Job 79's second debug panel (jp.bralevio.common.view.DevPanel) over a screen: its DEV button opens the pages, a
 * Boolean tile flips its property and another value is edited on its own page.
 */
@RunWith(RobolectricTestRunner::class)
class DevPanelTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    private class Values { var logging = false; var count = 3 }

    /**
     * Searches depth first for the first TextView, buttons included, whose whole text equals text;
     * it gives null when none matches, so the callers' !! fails the test.
     */
    private fun find(view: View, text: String): TextView? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun View.relayout() = apply { measure(0, 0); layout(0, 0, 1080, 1920) }

    @Test fun buttonOpensThePagesAndTheTilesEditTheirProperties() {
        val values = Values()
        val screen = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val panel = DevPanel(screen)
        panel.addPage(panel.propertyItem("logging", values::logging), panel.propertyItem("count", values::count))
        shadowOf(Looper.getMainLooper()).idle()
        find(screen.findViewById(android.R.id.content), "DEV")!!.performClick()
        // The popup is a private field read by reflection, so renaming it in DevPanel breaks this
        // test.
        val popup = ReflectionHelpers.getField<PopupWindow>(panel, "popup")
        assertTrue(popup.isShowing)
        val page = popup.contentView.relayout()
        // After a BACK entry, each tile reads as its label, a newline and the property's current
        // value.
        assertEquals(listOf("BACK", "logging\nfalse", "count\n3"), TestApp.texts(page))

        find(page, "logging\nfalse")!!.performClick()
        // Checked without idling, because the Boolean tile writes the property during the click.
        assertTrue(values.logging)
        find(page, "count\n3")!!.performClick()
        TestApp.idleUntil { page.relayout().allViews().any { it is EditText } } // lists are diffed off the main thread
        val field = page.allViews().filterIsInstance<EditText>().single()
        assertEquals("3", field.text.toString())
        field.setText("7")
        find(page, "OK")!!.performClick()
        // The property is written during the OK click, while the tile text only catches up after
        // the list is diffed.
        assertEquals(7, values.count)
        TestApp.idleUntil { "count\n7" in TestApp.texts(page.relayout()) }
        assertEquals(listOf("BACK", "logging\ntrue", "count\n7"), TestApp.texts(page))
    }

    private fun View.allViews(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).allViews() } } ?: emptyList())
}
