package jp.bralevio.android.core.horizontalusers

import android.content.Intent
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.logging.putArgs
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.common.SingleFragmentActivity
import jp.bralevio.android.core.common.UserWrappersDialogFragment
import jp.bralevio.android.core.databinding.CoreDialogPagerBinding
import jp.bralevio.android.core.himausers.HimaUsersFragment
import jp.bralevio.android.core.model.UserWrapper
import jp.bralevio.android.core.user.UserRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 36: the hima carousel's "start hima now" puts the viewer among the hima users; a tap on a user opens the
 * users' swipe dialog on that user's card, and its next button moves to the next user's card.
 */
@RunWith(RobolectricTestRunner::class)
class HimaCarouselTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    @Test fun startsHimaAndSwipesThroughTheUsers() {
        val koin = GlobalContext.get()
        val repository = koin.get<UserRepository>()
        for (name in listOf("Swipe Sue", "Swipe Tom")) {
            TestApp.await(repository.createUser(name, 2, 25, null, null, null))
            TestApp.await(koin.get<jp.bralevio.android.core.user.PostRepository>().startHimaNow().toSingleDefault(Unit))
        }
        TestApp.await(repository.createUser("Viewer Val", 1, 30, null, null, null))
        val intent = Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity::class.java)
            .putArgs(SingleFragmentActivity.Args(HimaUsersFragment::class.java.name, false, null))
        val activity = Robolectric.buildActivity(SingleFragmentActivity::class.java, intent).setup().get()

        val vm = koin.get<HorizontalHimaUsersViewModel>()
        val users = { vm.state.value.showHimaUserItems.filterIsInstance<UserWrapper>().map { it.user?.nickname } }
        vm.onUpdateHimaUsers()
        TestApp.idleUntil { users().take(2) == listOf("Swipe Tom", "Swipe Sue") }
        vm.onHimaClick()
        TestApp.idleUntil { users().lastOrNull() == "Viewer Val" }
        assertEquals(listOf("Swipe Tom", "Swipe Sue"), users().take(2))
        assertEquals("Viewer Val", users().last())

        vm.onHimaUserClick(vm.state.value.showHimaUserItems.filterIsInstance<UserWrapper>().first())
        TestApp.idleUntil { activity.supportFragmentManager.findFragmentByTag(UserWrappersDialogFragment::class.java.name)?.view != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag(UserWrappersDialogFragment::class.java.name) as UserWrappersDialogFragment
        val pager = CoreDialogPagerBinding.bind(dialog.requireView())
        val card = {
            pager.root.measure(0, 0); pager.root.layout(0, 0, 1080, 1920)
            val page = pager.viewPager.getChildAt(0) as androidx.recyclerview.widget.RecyclerView
            page.findViewHolderForAdapterPosition(pager.viewPager.currentItem)?.itemView
                ?.findViewById<TextView>(jp.bralevio.android.core.R.id.textNickname)?.text?.toString()
        }
        TestApp.idleUntil { card() == "Swipe Tom" }
        assertEquals("Swipe Tom", card())
        pager.buttonNext.performClick()
        TestApp.idleUntil { card() == "Swipe Sue" }
        assertEquals(1, pager.viewPager.currentItem)
        assertEquals("Swipe Sue", card())
    }
}
