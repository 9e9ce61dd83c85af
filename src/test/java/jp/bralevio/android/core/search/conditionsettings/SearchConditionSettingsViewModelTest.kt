/*
 * Checks SearchConditionSettingsViewModel from the Koin graph, both on its own and behind its
 * fragment in SingleFragmentActivity. Interests are added to the stub backend and the interests
 * toggle is switched on before the view model is made. The first test calls the handlers in order,
 * then reads back CorePreferences and counts the searchConditionUpdated emissions. The second
 * seeds the age range, lets the screen show it, taps an interest chip and the first menu item, and
 * compares the stored ids with the view model's state.
 */
package jp.bralevio.android.core.search.conditionsettings

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.logging.putArgs
import com.beldaza.flatalk.stubs.backend.StubBackend
import com.beldaza.flatalk.testing.TestApp
import feature.FeatureToggle
import interactor.UserInteractor
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.R
import jp.bralevio.android.core.common.SingleFragmentActivity
import jp.bralevio.android.core.model.Gender
import jp.bralevio.android.core.user.UserRepository
import org.junit.After
import org.junit.Assert.assertEquals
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

/**
 * Job 34 through the view-model generation's search conditions (SearchConditionSettingsViewModel from the Koin
 * graph): the server's interests are offered, and a search saves the gender, age range and picked interest as the
 * last search conditions that the searches read, and tells them to reload. Its screen, hosted by
 * SingleFragmentActivity, shows the stored conditions, and a picked interest chip reaches them through its search item.
 */
@RunWith(RobolectricTestRunner::class)
class SearchConditionSettingsViewModelTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    @Test fun searchSavesTheConditionsAndPickedInterest() {
        val koin = GlobalContext.get()
        StubBackend.backend().addInterest("Kayaking")
        StubBackend.backend().addInterest("Pottery")
        TestApp.await(koin.get<UserRepository>().createUser("Seeker", 1, 33, null, null, null))
        koin.get<FeatureToggle>().userInterestsToggle().set(true)
        // Subscribed before the search, so a count of one means that search emitted exactly once.
        val updated = koin.get<UserInteractor>().searchConditionUpdated.test()

        val vm = koin.get<SearchConditionSettingsViewModel>()
        // init's result is polled until completed so the offered interests are loaded before state
        // is read.
        val init = vm.init()
        TestApp.idleUntil { init.isCompleted }
        val offered = vm.state.value.interests
        // Only the last two are compared, since other interests may come before the ones added
        // here.
        assertEquals(listOf("Kayaking", "Pottery"), offered.takeLast(2).map { it.name })
        vm.onGenderChange(Gender.FEMALE)
        vm.onAgeRangeChange(25, 40)
        // Picks Pottery, the last one offered, by its id.
        vm.onInterestClick(offered.last().id)
        // The preferences are read right after this call without idling, so the save must happen
        // within it.
        vm.onSearchClick()

        val prefs = koin.get<CorePreferences>()
        assertEquals(Gender.FEMALE, prefs.lastSearchConditionsGender)
        assertEquals(25 to 40, prefs.lastSearchConditionsFromAge to prefs.lastSearchConditionsToAge)
        assertEquals(listOf(offered.last().id), prefs.interests)
        updated.assertValueCount(1)
    }

    @Test fun screenShowsTheConditionsAndSavesAPickedInterest() {
        val koin = GlobalContext.get()
        StubBackend.backend().addInterest("Origami")
        TestApp.await(koin.get<UserRepository>().createUser("Seeker", 1, 33, null, null, null))
        koin.get<FeatureToggle>().userInterestsToggle().set(true)
        val prefs = koin.get<CorePreferences>()
        prefs.ageFrom = 22
        prefs.ageTo = 45
        val intent = Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity::class.java).putArgs(
            SingleFragmentActivity.Args(SearchConditionSettingsFragment::class.java.name, false, null))
        val activity = Robolectric.buildActivity(SingleFragmentActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_interests)
        // Lays out the chip list and returns the chip reading Origami, or null while it is
        // unbound; each row's first child is its TextView.
        val chip = {
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            (0 until list.childCount).map { (list.getChildAt(it) as ViewGroup).getChildAt(0) as TextView }
                .firstOrNull { it.text == "Origami" }
        }
        TestApp.idleUntil { chip() != null }
        // The label shows the seeded 22 and 45.
        assertEquals("22 to 45", activity.findViewById<TextView>(R.id.text_age_range).text.toString())

        chip()!!.performClick()
        val menu = shadowOf(activity).optionsMenu
        // The first menu item is the search action; the stored interests are read right after.
        menu.performIdentifierAction(menu.getItem(0).itemId, 0)
        val vm = (activity.supportFragmentManager.fragments.single() as SearchConditionSettingsFragment).vm
        // The expected id comes from the view model's state, since the backend assigns it.
        assertEquals(listOf(vm.state.value.interests.single { it.name == "Origami" }.id), prefs.interests)
        assertTrue(activity.isFinishing)
    }
}
