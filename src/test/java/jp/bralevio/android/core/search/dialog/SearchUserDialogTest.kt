/*
 * Shows SearchUserDialog over an ordinary page in SingleFragmentActivity. It checks that the
 * dialog opens on the stored age range, and that its search button stores the controls' values and
 * closes it. The stored values are seeded before the activity is built, and the looper is idled
 * after showing the dialog and after the click. Results are read from CorePreferences and from the
 * dialog window kept from before the click.
 */
package jp.bralevio.android.core.search.dialog

import android.content.Intent
import android.widget.TextView
import app.logging.ArgsBundler
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.R
import jp.bralevio.android.core.common.SingleFragmentActivity
import jp.bralevio.android.core.custom.GenderSelector
import jp.bralevio.android.core.model.Gender
import jp.bralevio.android.core.newsetting.pushnotification.PushNotificationSettingsFragment
import io.apptik.widget.MultiSlider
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
import org.robolectric.shadows.ShadowLooper

/**
 * The view-model generation's search dialog over a page: BaseFragment shows it as a dialog (pages stay plain), it
 * starts from the kept conditions, and its search keeps what its controls show and closes it.
 */
@RunWith(RobolectricTestRunner::class)
class SearchUserDialogTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    @Test fun theDialogShowsTheKeptConditionsAndItsSearchKeepsTheControlsAndCloses() {
        val prefs = GlobalContext.get().get<CorePreferences>()
        // Seeded before the dialog is made, so its age text starts at 25 to 40.
        prefs.searchFromAgeValue = 25
        prefs.searchToAgeValue = 40
        val context = RuntimeEnvironment.getApplication()
        val intent = ArgsBundler.putArgs(Intent(context, SingleFragmentActivity::class.java),
            SingleFragmentActivity.Args(PushNotificationSettingsFragment::class.java.name, false, null))
        val activity = Robolectric.buildActivity(SingleFragmentActivity::class.java, intent).setup().get()
        val page = activity.supportFragmentManager.fragments.single()
        // The page itself is hosted inline, not shown as a dialog.
        assertFalse((page as PushNotificationSettingsFragment).showsDialog)

        val dialog = SearchUserDialog()
        dialog.show(activity.supportFragmentManager, "search")
        // show commits a fragment transaction; idling runs it so the dialog and its view exist.
        ShadowLooper.idleMainLooper()
        // Kept so the same window can be checked after the dialog closes.
        val window = dialog.requireDialog()
        assertTrue(window.isShowing)
        val content = dialog.requireView()
        assertEquals(context.getString(R.string.core_search_user_age_range, 25, 40),
            content.findViewById<TextView>(R.id.age_range_text_view).text.toString())

        // Only the upper thumb moves, so the range becomes 25 to 33.
        content.findViewById<MultiSlider>(R.id.age_range_seek_bar).getThumb(1).value = 33
        (content.findViewById<android.view.ViewGroup>(R.id.layout_gender_selection).getChildAt(0) as GenderSelector)
            .selectedGender = Gender.FEMALE
        // The search stores the controls as they stand at click time.
        content.findViewById<android.view.View>(R.id.button_search).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(Gender.FEMALE.value, prefs.searchGenderValue)
        assertEquals(25 to 33, prefs.searchFromAgeValue to prefs.searchToAgeValue)
        assertFalse(window.isShowing)
    }
}
