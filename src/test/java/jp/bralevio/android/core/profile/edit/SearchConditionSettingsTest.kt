/*
 * Drives the search-conditions screen through Robolectric against the stub backend. Koin is
 * stopped after each test so no instance carries over. Both tests go through tapSearchButton,
 * which signs a user up, seeds the stored search count and taps the search tab's button. That
 * count decides whether the tap records a started activity or shows a dialog. The first test hosts
 * the recorded intent in SingleFragmentActivity, works the VIP row, the age slider and the search
 * item, and reads the results back from CorePreferences.
 */
package jp.bralevio.android.core.profile.edit

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SwitchCompat
import com.beldaza.flatalk.testing.TestApp
import io.apptik.widget.MultiSlider
import com.beldaza.flatalk.R
import com.beldaza.flatalk.main.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.common.SingleFragmentActivity
import jp.bralevio.android.core.common.AppNavigator
import jp.bralevio.android.core.user.UserRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowDialog

/**
 * Job 34: the search tab's button opens the search conditions, which save the age range on "Search"; for a user
 * without VIP the VIP-only condition stays locked (the VIP prompt shows, the switch stays off and nothing of it is
 * saved). Each search counts; from the fifth on the button offers the reward video instead. The age label follows the
 * slider.
 */
@RunWith(RobolectricTestRunner::class)
class SearchConditionSettingsTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    /**
     * Stops the global Koin context after each test so its instances do not reach the next test.
     */
    @After fun stopApp() = stopKoin()

    /**
     * A getter rather than a stored value, so each access looks CorePreferences up in whichever
     * Koin graph is running at that moment.
     */
    private val preferences get() = GlobalContext.get().get<CorePreferences>()

    /** Signs a user up with [searches] searches used and taps the search tab's button on the main screen. */
    private fun tapSearchButton(searches: Int): MainActivity {
        // The sign-up is awaited so the user exists before the main screen is built.
        TestApp.await(GlobalContext.get().get<UserRepository>().createUser("Seeker", 1, 30, null, null, null))
        preferences.shouldShowTerm = false
        // Seeds the count the button checks: 4 leads to the conditions screen and 5 to the reward
        // dialog, as the two tests show.
        preferences.adsRewardUserSearchCount = searches
        val intent = GlobalContext.get().get<AppNavigator.IntentFactory>().getMainIntent(RuntimeEnvironment.getApplication())
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Selecting the tab by item id switches the main screen to search before the button is
        // tapped.
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.string.my_navigation_search
        main.findViewById<View>(R.id.fab).performClick()
        return main
    }

    @Test
    fun savesTheAgeRangeAndKeepsTheVipConditionLocked() {
        val main = tapSearchButton(searches = 4)
        // nextStartedActivity pops the intent that the tap recorded; building
        // SingleFragmentActivity from it is what opens the screen.
        val activity = Robolectric.buildActivity(SingleFragmentActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().get()
        // Runs the pending fragment work so the fragment and its view exist before they are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        // single throws unless exactly one SearchConditionSettingsFragment is attached.
        val fragment = activity.supportFragmentManager.fragments.single { it is SearchConditionSettingsFragment }
        val view = fragment.requireView()

        view.findViewById<View>(ViewResourceIds.layoutNoRecentPenaltyTitle).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(prompt.isShowing)
        // The switch must still be off after the prompt, so the locked condition was not turned on
        // by the tap.
        assertFalse(view.findViewById<SwitchCompat>(ViewResourceIds.switchRecentlyCreated).isChecked)
        prompt.dismiss()

        // Both thumbs move at once; the label check right after depends on the slider updating the
        // text without idling.
        view.findViewById<MultiSlider>(ViewResourceIds.ageRangeSeekBar).run {
            getThumb(0).value = 25
            getThumb(1).value = 40
        }
        assertEquals(activity.getString(StringResources.core_search_age_range, 25, 40),
            view.findViewById<TextView>(ViewResourceIds.textAgeRange).text.toString())
        // The fragment fills a PopupMenu's empty menu through its own onCreateOptionsMenu, and its
        // first item is the search action.
        val menu = PopupMenu(activity, view).menu
        fragment.onCreateOptionsMenu(menu, activity.menuInflater)
        menu.performIdentifierAction(menu.getItem(0).itemId, 0)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(25, preferences.lastSearchConditionsFromAge)
        assertEquals(40, preferences.lastSearchConditionsToAge)
        // Stored false even though the VIP row was tapped.
        assertFalse(preferences.lastSearchConditionsNoRecentPenalty)
        assertTrue(activity.isFinishing)
        // Seeded at 4, so this one search makes it 5, the count at which the other test gets the
        // reward dialog.
        assertEquals(5, preferences.adsRewardUserSearchCount)
    }

    @Test
    fun afterFiveSearchesTheButtonOffersTheRewardVideoInstead() {
        val main = tapSearchButton(searches = 5)
        // No activity was started, so the dialog checked next is what the tap produced.
        assertNull(shadowOf(main).nextStartedActivity)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
