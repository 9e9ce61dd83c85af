package jp.bralevio.android.core.birthday

import android.content.Intent
import android.view.View
import app.card.CardType
import app.card.SubmitUseCase
import app.logging.putArgs
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.R
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.common.Navigator
import jp.bralevio.android.core.common.SingleFragmentActivity
import jp.bralevio.android.core.user.UserRepository
import jp.bralevio.common.ActivityProvider
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.lang.reflect.Proxy
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import ui.LoginChecker

/**
 * Job 39: the birthday list (SingleFragmentActivity with BirthdayListFragment, as the activity list's birthday row
 * opens it) shows a following whose ID-checked birth date falls today under the "Today is" header.
 */
@RunWith(RobolectricTestRunner::class)
class BirthdayListTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    @Test fun showsAFollowingWhoseBirthdayIsToday() {
        val koin = GlobalContext.get()
        val users = koin.get<UserRepository>()
        // The stub backend learns a birth date from a passed ID check.
        TestApp.await(users.createUser("Birthday Bea", 2, 25, null, null, null))
        val bea = users.requireCurrentUser
        val checker = koin.get<SubmitUseCase>()
        TestApp.await(checker.fetchOrCreateUser())
        val born = Date.from(LocalDate.now().minusYears(25).atStartOfDay(ZoneId.systemDefault()).toInstant())
        val card = File(RuntimeEnvironment.getApplication().cacheDir, "card.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        TestApp.await(checker.submitIdCardImage(CardType.DriverLicense, born, card, bea.uuid!!))
        koin.get<AppApi>().refreshIdCardCheckStatus(TestApp.await(checker.auuidSource)).blockingAwait()
        TestApp.await(users.createUser("Fan Fay", 1, 30, null, null, null))
        users.followUser(bea.id).blockingAwait()
        // The view-model generation's navigator is not in this build yet: one that answers the activity in front
        // stands in when the graph has none, with the sign-in gate that navigatorModule holds (as in HimaCarouselTest).
        if (koin.getOrNull<Navigator>() == null) loadKoinModules(module {
            single { LoginChecker(get(), get(), get()) { } }
            single<Navigator> {
                Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Navigator::class.java)) { _, m, _ ->
                    if (m.name == "getActivityProvider") get<ActivityProvider>() else null
                } as Navigator
            }
        })

        val intent = Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity::class.java)
            .putArgs(SingleFragmentActivity.Args(BirthdayListFragment::class.java.name, false, null))
        val root = Robolectric.buildActivity(SingleFragmentActivity::class.java, intent).setup().get().window.decorView
        val shown = { root.measure(1080 or View.MeasureSpec.EXACTLY, 1920 or View.MeasureSpec.EXACTLY); root.layout(0, 0, 1080, 1920); TestApp.texts(root) }
        TestApp.idleUntil { "Birthday Bea" in shown() }
        val texts = shown()
        assertTrue(texts.toString(), texts.indexOf(root.context.getString(R.string.today_is)) in 0 until texts.indexOf("Birthday Bea"))
    }
}
