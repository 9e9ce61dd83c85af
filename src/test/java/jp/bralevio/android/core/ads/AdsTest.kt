/*
 * Exercises AdsManager's reward gate and the binding of slot ads to a list. The first test creates
 * a user and then asks for the reward dialog on the USER_SEARCH trigger again and again. After
 * each request it bumps the trigger's count, as a finished search would. The other two tests bind
 * a ten-row RecyclerView to a SlotAdLoader and record which rows the adapter reports as changed.
 * Koin is stopped after each test.
 */
package jp.bralevio.android.core.ads

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.RuntimeEnvironment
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
        // Runs limit + 1 rounds. With a limit of 3, for example, the first three rounds run the
        // search, searches ends at 3, and the fourth round shows the prompt instead.
        repeat(RewardTrigger.USER_SEARCH.limit + 1) {
            ads.showRewardDialog(screen.errorHandler, RewardTrigger.USER_SEARCH) { searches++ }
            ads.incrementRewardCount(RewardTrigger.USER_SEARCH) // what a search that ran counts
        }
        // Drains work posted to the main looper, so any deferred search or dialog has run before
        // the count and the dialog are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(RewardTrigger.USER_SEARCH.limit, searches)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    /** A list of ten rows with ad slots at rows 3 and 7, bound to [loader]; returns the rows it was told changed. */
    private fun slotAdsList(loader: SlotAdLoader): List<Int> {
        // Only the positionStart of each range-change notice is kept, so a change spanning several
        // rows is recorded once.
        val changed = mutableListOf<Int>()
        val list = RecyclerView(RuntimeEnvironment.getApplication())
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // Rows are bare Views with nothing bound, because only the item count and the change
            // notices matter here.
            override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(parent.context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 10
        }.apply {
            registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeChanged(positionStart: Int, itemCount: Int) { changed += positionStart }
            })
        }
        // The slot positions 3 and 7, and a URL built from each position, are passed as lambdas.
        list.bindAdsToRecycler(loader, { listOf(3, 7) }, { "https://example.com/$it" })
        return changed
    }

    @Test fun slotAdsAtRows3And7LoadAnAd() {
        val loader = SlotAdLoader()
        slotAdsList(loader)
        // After binding alone, the loader holds one item, even though there are two slots.
        assertEquals(1, loader.itemCount())
    }

    @Test fun theSecondSlotAdRefreshesRow7() {
        val loader = SlotAdLoader()
        val changed = slotAdsList(loader)
        // The whole list must equal [7], so binding itself reported no change, and the second load
        // refreshes row 7 only.
        loader.loadSlotAds({ listOf(3, 7) }, { "https://example.com/$it" }) // what the list runs when its scroll settles
        assertEquals(listOf(7), changed)
    }
}
