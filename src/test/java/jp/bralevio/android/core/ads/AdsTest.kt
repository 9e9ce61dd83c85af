package jp.bralevio.android.core.ads

import android.os.Looper
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.setting.block.BlockingActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 65: the reward gate lets a non-VIP search run up to its limit, then puts the premium prompt in its place. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    @Test fun job65SearchesPastTheLimitGetThePremiumPrompt() {
        TestApp.await(GlobalContext.get().get<UserRepository>().createUser("Aki", 0, 35, "Osaka", null, null))
        val ads = GlobalContext.get().get<AdsManager>()
        val screen = Robolectric.buildActivity(BlockingActivity::class.java).setup().get()
        var searches = 0
        repeat(RewardTrigger.USER_SEARCH.limit + 1) {
            ads.showRewardDialog(screen.errorHandler, RewardTrigger.USER_SEARCH) { searches++ }
            ads.incrementRewardCount(RewardTrigger.USER_SEARCH) // what a search that ran counts
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(RewardTrigger.USER_SEARCH.limit, searches)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
