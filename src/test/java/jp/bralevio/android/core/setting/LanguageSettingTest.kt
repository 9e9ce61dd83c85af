/*
 * Opens the language screen through its manifest entry and drives its list rows and options menu
 * as a user would. The apply item is expected to stay off until a row other than the saved
 * language is picked. Invoking it stores the language code in CorePreferences, and the finally
 * block clears that value again.
 */
package jp.bralevio.android.core.setting

import android.content.Intent
import android.os.Looper
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.CorePreferences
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

/** The older language screen from its manifest entry: a picked language is saved where every screen reads it. */
@RunWith(RobolectricTestRunner::class)
class LanguageSettingTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    @Test fun pickedLanguageIsAppliedOnlyWhenItDiffers() {
        val prefs = GlobalContext.get().get<CorePreferences>()
        try {
            val intent = Intent(RuntimeEnvironment.getApplication(), LanguageSettingActivity::class.java)
            val screen = Robolectric.buildActivity(LanguageSettingActivity::class.java, intent).setup().get()
            val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
            // Runs the main looper's pending work so the RecyclerView has bound its rows before
            // their children are read.
            shadowOf(Looper.getMainLooper()).idle()
            val rows = (0 until list.childCount).map { list.getChildAt(it).findViewById<RadioButton>(R.id.radioButton) }
            // Only the first three rows are checked, because the list may hold more.
            assertEquals(listOf("Auto", "English", "日本語"), rows.take(3).map { it.text.toString() })
            assertTrue(rows[0].isChecked) // nothing saved: automatic
            // The first options-menu item is the apply action.
            val apply = shadowOf(screen).optionsMenu.getItem(0)
            assertFalse(apply.isEnabled)
            // Child 2 is the third row, 日本語, which is why ja is the value expected after saving
            // below.
            list.getChildAt(2).performClick()
            assertTrue(apply.isEnabled)
            list.getChildAt(0).performClick()
            assertFalse(apply.isEnabled) // the saved one again
            list.getChildAt(2).performClick()
            shadowOf(screen).optionsMenu.performIdentifierAction(apply.itemId, 0)
            assertEquals("ja", prefs.appLanguage)
        } finally {
            // Runs even when an assertion fails, so the picked language does not stay stored.
            prefs.appLanguage = ""
        }
    }
}
