/*
 * Opens OldVipActivity for a new user and checks that its list shows four numbered features. It
 * then taps purchase and checks that no dialog shows, the button stays and the profile read again
 * from the backend is not VIP. Koin is stopped after each test.
 */
package jp.bralevio.android.core.vip

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.R
import jp.bralevio.android.core.user.UserRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Job 63 on the older VIP screen (OldVipActivity, from its manifest entry): it lists the features, and a purchase
 * goes to the store, which answers unpaid, so the button stays and nobody becomes VIP.
 */
@RunWith(RobolectricTestRunner::class)
class OldVipTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    /**
     * Clears the global Koin context so the next test's start of Koin does not find one already
     * running.
     */
    @After fun stopApp() = stopKoin()

    @Test fun olderScreenShowsTheFeaturesAndAPurchaseEndsUnpaid() {
        val users = GlobalContext.get().get<UserRepository>()
        val me = TestApp.await(users.createUser("Emi", 2, 24, "Osaka", null, null)).user!!
        val screen = Robolectric.buildActivity(OldVipActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val features = screen.findViewById<RecyclerView>(R.id_2.recyclerFeatures)
        // RecyclerView makes item views only during layout, so the list is measured unbounded and
        // laid out at 1080x1920 before its texts are read.
        features.measure(0, 0); features.layout(0, 0, 1080, 1920)
        assertEquals((1..4).map { "VIP feature $it" }, TestApp.texts(features))

        val buy = screen.findViewById<View>(R.id_2.purchaseButton)
        assertEquals(View.VISIBLE, buy.visibility)
        buy.performClick()
        // Lets the work the click posted to the main looper run before the outcome is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowDialog.getLatestDialog()) // neither "restored" nor a thank-you
        assertEquals(View.VISIBLE, buy.visibility)
        // Reads the profile again from the backend instead of using me, which was taken before the
        // purchase.
        assertFalse(TestApp.await(users.fetchUserProfile(me.id)).user!!.vip)
    }
}
