package jp.bralevio.android.core.search.conditionsettings

import com.beldaza.flatalk.stubs.backend.StubBackend
import com.beldaza.flatalk.testing.TestApp
import feature.FeatureToggle
import interactor.UserInteractor
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.model.Gender
import jp.bralevio.android.core.user.UserRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * Job 34 through the view-model generation's search conditions (SearchConditionSettingsViewModel from the Koin
 * graph; its screen stays out, see the README): the server's interests are offered, and a search saves the gender,
 * age range and picked interest as the last search conditions that the searches read, and tells them to reload.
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
        val updated = koin.get<UserInteractor>().searchConditionUpdated.test()

        val vm = koin.get<SearchConditionSettingsViewModel>()
        val init = vm.init()
        TestApp.idleUntil { init.isCompleted }
        val offered = vm.state.value.interests
        assertEquals(listOf("Kayaking", "Pottery"), offered.takeLast(2).map { it.name })
        vm.onGenderChange(Gender.FEMALE)
        vm.onAgeRangeChange(25, 40)
        vm.onInterestClick(offered.last().id)
        vm.onSearchClick()

        val prefs = koin.get<CorePreferences>()
        assertEquals(Gender.FEMALE, prefs.lastSearchConditionsGender)
        assertEquals(25 to 40, prefs.lastSearchConditionsFromAge to prefs.lastSearchConditionsToAge)
        assertEquals(listOf(offered.last().id), prefs.interests)
        updated.assertValueCount(1)
    }
}
