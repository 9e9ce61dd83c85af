/*
 * Holds two Robolectric tests against a backend that is started once for the class. The first
 * reaches VipActivity through the navigation call on a BlockingActivity, counts four features and
 * checks that a purchase tap changes nothing. The second zeroes the last VIP check time and
 * restarts the app signed in. It then waits for startup to store a fresh check time, while the
 * user stays non-VIP.
 */
package jp.bralevio.android.core.vip

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.R
import jp.bralevio.android.core.setting.block.BlockingActivity
import jp.bralevio.android.core.user.UserRepository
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
import org.robolectric.Shadows.shadowOf

/**
 * Job 63: the VIP screen (AppNavigator.openVip) offers the subscription; the store answers unpaid, so nobody becomes
 * VIP. Job 64: a start with a signed-in user whose VIP has lapsed since the last check asks the store again.
 */
@RunWith(RobolectricTestRunner::class)
class VipTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    @Test fun job63PurchaseStaysBehindTheUnpaidStore() {
        val users = GlobalContext.get().get<UserRepository>()
        val me = TestApp.await(users.createUser("Nao", 1, 26, "Fukuoka", null, null)).user!!
        val host = Robolectric.buildActivity(BlockingActivity::class.java).setup().get()
        host.appSettings.openVip()
        // Robolectric records started activities instead of launching them, so VipActivity is
        // built from the intent that openVip sent from the host.
        val screen = Robolectric.buildActivity(VipActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(4, screen.findViewById<RecyclerView>(R.id.recyclerFeatures).adapter!!.itemCount)
        val buy = screen.findViewById<View>(R.id.purchaseButton)
        assertEquals(View.VISIBLE, buy.visibility)
        buy.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, buy.visibility)
        assertFalse(TestApp.await(users.fetchUserProfile(me.id)).user!!.vip)
    }

    @Test fun job64StartSignedInAsksTheStoreAboutALapsedVip() {
        val users = GlobalContext.get().get<UserRepository>()
        val me = TestApp.await(users.createUser("Aki", 0, 30, "Sendai", null, null)).user!!
        // never VIP: vipUntil 0 is not before a check time of 0, which counts as lapsed
        GlobalContext.get().get<CorePreferences>().lastVipSubscriptionCheckedTime = 0
        TestApp.restart() // still signed in
        // Taken from the restarted app's Koin context rather than reusing the instance from before
        // the restart.
        val prefs = GlobalContext.get().get<CorePreferences>()
        // Waits until the startup check has written a new time; 0 was stored above, so any
        // positive value means the check ran.
        TestApp.idleUntil { prefs.lastVipSubscriptionCheckedTime > 0 }
        // The stored time is in seconds: a check stored 5 s ago gives 5, inside 0..60, while a
        // stale or future value fails.
        assertTrue(System.currentTimeMillis() / 1000 - prefs.lastVipSubscriptionCheckedTime in 0..60)
        assertFalse(TestApp.await(users.fetchUserProfile(me.id)).user!!.vip)
    }
}
