/*
 * Calls SearchUserViewModel's search handler directly and checks its effects. The last search
 * conditions in CorePreferences take the passed values, the reward search count rises by one, and
 * searchTrigger emits once. The old values are captured first and put back in finally, whether or
 * not the assertions pass.
 */
package jp.bralevio.android.core.search.dialog

import com.beldaza.flatalk.testing.TestApp
import interactor.UserInteractor
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.model.Gender
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * Job 34's rules through the view-model generation's search dialog: its search keeps the conditions where the search
 * tab reads them, counts towards the search's reward gate and starts the search.
 */
@RunWith(RobolectricTestRunner::class)
class SearchUserViewModelTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    @Test fun aSearchKeepsItsConditionsForTheSearchTabAndCountsTowardsTheRewardGate() {
        val koin = GlobalContext.get()
        val prefs = koin.get<CorePreferences>()
        // Subscribed before the click so that its emission is seen.
        val searches = koin.get<UserInteractor>().searchTrigger.test()
        // The count is checked against what it held before, not against a fixed number.
        val uses = prefs.adsRewardUserSearchCount
        val saved = listOf(prefs.lastSearchConditionsFromAge, prefs.lastSearchConditionsToAge)
        val (gender, place) = prefs.lastSearchConditionsGender to prefs.lastSearchConditionsPlace
        try {
            koin.get<SearchUserViewModel>().onSearchButtonClick(SearchUserViewModel.SearchCondition(Gender.FEMALE, 21, 33, "Osaka"))

            assertEquals(Gender.FEMALE, prefs.lastSearchConditionsGender)
            assertEquals(21 to 33, prefs.lastSearchConditionsFromAge to prefs.lastSearchConditionsToAge)
            assertEquals("Osaka", prefs.lastSearchConditionsPlace)
            assertEquals(uses + 1, prefs.adsRewardUserSearchCount)
            searches.assertValueCount(1)
        } finally {
            prefs.lastSearchConditionsGender = gender
            prefs.lastSearchConditionsFromAge = saved[0]
            prefs.lastSearchConditionsToAge = saved[1]
            prefs.lastSearchConditionsPlace = place
            prefs.adsRewardUserSearchCount = uses
        }
    }
}
