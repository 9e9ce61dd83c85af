package jp.bralevio.android.core.profile.edit

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SwitchCompat
import com.beldaza.flatalk.testing.TestApp
import io.apptik.widget.MultiSlider
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.common.SingleFragmentActivity
import jp.bralevio.android.core.followrequest.FollowRequestsActivity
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
import org.robolectric.shadows.ShadowDialog

/**
 * Job 34: the navigator's search-condition screen saves the age range on "Search"; for a user without VIP the
 * VIP-only condition stays locked (the VIP prompt shows, the switch stays off and nothing of it is saved).
 */
@RunWith(RobolectricTestRunner::class)
class SearchConditionSettingsTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    @Test
    fun savesTheAgeRangeAndKeepsTheVipConditionLocked() {
        TestApp.await(GlobalContext.get().get<UserRepository>().createUser("Seeker", 1, 30, null, null, null))
        val host = Robolectric.buildActivity(FollowRequestsActivity::class.java).setup().get()
        host.appSettings.openSupportFragment()
        val activity = Robolectric.buildActivity(SingleFragmentActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.fragments.single { it is SearchConditionSettingsFragment }
        val view = fragment.requireView()

        view.findViewById<View>(ViewResourceIds.layoutNoRecentPenaltyTitle).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(prompt.isShowing)
        assertFalse(view.findViewById<SwitchCompat>(ViewResourceIds.switchRecentlyCreated).isChecked)
        prompt.dismiss()

        view.findViewById<MultiSlider>(ViewResourceIds.ageRangeSeekBar).run {
            getThumb(0).value = 25
            getThumb(1).value = 40
        }
        val menu = PopupMenu(activity, view).menu
        fragment.onCreateOptionsMenu(menu, activity.menuInflater)
        menu.performIdentifierAction(menu.getItem(0).itemId, 0)
        shadowOf(Looper.getMainLooper()).idle()

        val preferences = GlobalContext.get().get<CorePreferences>()
        assertEquals(25, preferences.lastSearchConditionsFromAge)
        assertEquals(40, preferences.lastSearchConditionsToAge)
        assertFalse(preferences.lastSearchConditionsNoRecentPenalty)
        assertTrue(activity.isFinishing)
    }
}
