package jp.bralevio.android.core.birthday

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.logging.ArgsBundler
import app.card.CardType
import app.card.SubmitUseCase
import app.logging.putArgs
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.R
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.common.Navigator
import jp.bralevio.android.core.common.SingleFragmentActivity
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.notification.NotificationsFragment
import jp.bralevio.android.core.user.UserRepository
import jp.bralevio.common.ActivityProvider
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.lang.reflect.Proxy
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import ui.LoginChecker

/**
 * Job 39: the birthday list (SingleFragmentActivity with BirthdayListFragment, as the activity list's birthday row
 * opens it) shows a following whose ID-checked birth date falls today under the "Today is" header; the activity list
 * gathers the day's birthdays in the row that opens it.
 */
@RunWith(RobolectricTestRunner::class)
class BirthdayListTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    private val koin get() = GlobalContext.get()
    private val users get() = koin.get<UserRepository>()

    /** Signs [name] up with a birth date, today of a year 25 years ago, that the stub backend learns from a passed ID check. */
    private fun signUpBornToday(name: String): User {
        TestApp.await(users.createUser(name, 2, 25, null, null, null))
        val user = users.requireCurrentUser
        val checker = koin.get<SubmitUseCase>()
        TestApp.await(checker.fetchOrCreateUser())
        val born = Date.from(LocalDate.now().minusYears(25).atStartOfDay(ZoneId.systemDefault()).toInstant())
        val card = File(RuntimeEnvironment.getApplication().cacheDir, "card.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        TestApp.await(checker.submitIdCardImage(CardType.DriverLicense, born, card, user.uuid!!))
        koin.get<AppApi>().refreshIdCardCheckStatus(TestApp.await(checker.auuidSource)).blockingAwait()
        return user
    }

    /** [name] signed up, following [followings], in front of [fragment] in SingleFragmentActivity; its texts as shown. */
    private fun openAs(name: String, followings: List<User>, fragment: String, extra: android.os.Parcelable?): Pair<Activity, () -> List<String>> {
        TestApp.await(users.createUser(name, 1, 30, null, null, null))
        followings.forEach { users.followUser(it.id).blockingAwait() }
        // The view-model generation's navigator is not in this build yet: one that answers the activity in front and
        // starts activities from it stands in when the graph has none, with the sign-in gate that navigatorModule holds
        // (as in HimaCarouselTest).
        if (koin.getOrNull<Navigator>() == null) loadKoinModules(module {
            single { LoginChecker(get(), get(), get()) { } }
            single<Navigator> {
                Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Navigator::class.java)) { _, m, args ->
                    when (m.name) {
                        "getActivityProvider" -> get<ActivityProvider>()
                        "startActivity" -> get<ActivityProvider>().currentActivity()?.startActivity(args[0] as Intent)
                        else -> null
                    }
                } as Navigator
            }
        })
        val intent = Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity::class.java)
            .putArgs(SingleFragmentActivity.Args(fragment, false, extra))
        val activity = Robolectric.buildActivity(SingleFragmentActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        return activity to { root.measure(1080 or View.MeasureSpec.EXACTLY, 1920 or View.MeasureSpec.EXACTLY); root.layout(0, 0, 1080, 1920); TestApp.texts(root) }
    }

    @Test fun showsAFollowingWhoseBirthdayIsToday() {
        val bea = signUpBornToday("Birthday Bea")
        val (activity, shown) = openAs("Fan Fay", listOf(bea), BirthdayListFragment::class.java.name, null)
        TestApp.idleUntil { "Birthday Bea" in shown() }
        val texts = shown()
        assertTrue(texts.toString(), texts.indexOf(activity.getString(R.string.today_is)) in 0 until texts.indexOf("Birthday Bea"))
    }

    /** The activity list (ActivityViewModel) gathers the day's birthdays in one row, which opens the birthday list. */
    @Test fun activityListGathersTodaysBirthdaysInOneRowThatOpensTheList() {
        val born = listOf(signUpBornToday("Party Pia"), signUpBornToday("Party Pete"))
        val (activity, shown) = openAs("Pal Pam", born, NotificationsFragment::class.java.name, NotificationsFragment.Args(false))
        val birthdayRows = { shown().filter { it.startsWith(activity.getString(R.string.core_activity_birthday, "")) } }
        TestApp.idleUntil { birthdayRows().isNotEmpty() }
        assertEquals(shown().toString(), 1, birthdayRows().size)
        assertTrue(birthdayRows().single(), "Party Pia" in birthdayRows().single() && "Party Pete" in birthdayRows().single())

        fun find(v: View): View? = if (v is TextView && v.text.toString() == birthdayRows().single()) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var row = find(activity.window.decorView)!!
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(BirthdayListFragment::class.java.name, ArgsBundler.fromIntent<SingleFragmentActivity.Args>(next).fragmentTag)
    }
}
