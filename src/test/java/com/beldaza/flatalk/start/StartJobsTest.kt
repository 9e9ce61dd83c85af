/*
 * Checks start-up work of the application against the stub backend: ban words and client IP loaded
 * on start, remote settings driving maintenance and the update prompt, region choice, and the
 * tutorial. Settings tests write backend values, pull them with fetchAppConfig and reset them,
 * because the backend's data lasts for the whole run.
 */
package com.beldaza.flatalk.start

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.beldaza.flatalk.prefs.RegionPreferences
import com.beldaza.flatalk.stubs.backend.StubBackend
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.api.interceptor.HeaderInterceptor
import jp.bralevio.android.core.common.BanWordChecker
import jp.bralevio.android.core.common.SingleFragmentActivity
import jp.bralevio.android.core.common.UpdateDialogPresenter
import jp.bralevio.android.core.maintenance.FeatureMaintenance
import jp.bralevio.android.core.model.Region
import jp.bralevio.android.core.region.SelectRegionActivity
import jp.bralevio.android.core.user.ConfigSyncer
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

/** Jobs 3, 4, 5, 7 and 9 of the start, each through FlatalkApp's graph against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() {
            TestApp.startBackend()
            // Added before any test, so the start-up fetch in every test can see the word.
            StubBackend.backend().addBanWord("forbiddenword")
        }
    }

    @After fun stopApp() = stopKoin()

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    @Test fun job3StartFetchesBanWordsAndClientIp() {
        // Both values arrive asynchronously after start, so each is waited for and then asserted,
        // since idleUntil returns silently on timeout.
        TestApp.idleUntil { get<BanWordChecker>().containsBanWord("a forbiddenword here") }
        assertTrue(get<BanWordChecker>().containsBanWord("a forbiddenword here"))
        TestApp.idleUntil { get<HeaderInterceptor>().clientIp.isNotEmpty() }
        assertEquals("127.0.0.1", get<HeaderInterceptor>().clientIp)
    }

    @Test fun job4RemoteConfigTurnsMaintenanceOn() {
        StubBackend.backend().setSetting("is_maintenanced", "1")
        StubBackend.backend().setSetting("maintenance_features", "posts,calls")
        get<ConfigSyncer>().fetchAppConfig().blockingGet()
        assertTrue(get<FeatureMaintenance>().isMaintenanceEnabled)
        // The comma-separated list of two names gives two features.
        assertEquals(2, get<FeatureMaintenance>().features.size)
        // Resets both settings and fetches again so maintenance is off for later tests, and checks
        // that the flag follows the setting back.
        StubBackend.backend().setSetting("is_maintenanced", "0")
        StubBackend.backend().setSetting("maintenance_features", "")
        get<ConfigSyncer>().fetchAppConfig().blockingGet()
        assertFalse(get<FeatureMaintenance>().isMaintenanceEnabled)
    }

    @Test fun job5RequiredVersionForcesTheUpdatePrompt() {
        // A required version above the app's own forces the prompt.
        StubBackend.backend().setSetting("minimum_android_app_version_required", "999.0.0")
        get<ConfigSyncer>().fetchAppConfig().blockingGet()
        // Any created activity can serve as host; this one supplies the appSettings the presenter
        // needs.
        val screen = Robolectric.buildActivity(SelectRegionActivity::class.java).setup().get()
        get<UpdateDialogPresenter>().checkForUpdate(screen, screen.appSettings)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // A forced update may not be dismissed.
        assertFalse(shadowOf(dialog).isCancelable)
        // Lowered again so later screens are not prompted.
        StubBackend.backend().setSetting("minimum_android_app_version_required", "0.0.0")
    }

    @Test fun job7PickingARegionSavesItAndAppliesItsRules() {
        val screen = Robolectric.buildActivity(SelectRegionActivity::class.java).setup().get()
        val list = screen.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) as RecyclerView }
        // measure(0, 0) passes UNSPECIFIED for both sides. The explicit layout makes the
        // RecyclerView create its first rows, so position 1 has a holder.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val thailand = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Thailand", TestApp.texts(thailand).first())
        // Selects the row; idle then lets the selection settle.
        thailand.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = shadowOf(screen).optionsMenu
        // The first options item applies the choice, saving the region and finishing the screen.
        menu.performIdentifierAction(menu.getItem(0).itemId, 0)
        assertEquals(Region.THAILAND, get<RegionPreferences>().region)
        // Thailand's rules turn ads off and the tutorial on.
        assertFalse(get<FeatureFlags>().showAds)
        assertTrue(get<FeatureFlags>().showTutorial)
        assertTrue(screen.isFinishing)
    }

    @Test fun job9TutorialShowsItsPages() {
        val host = Robolectric.buildActivity(SelectRegionActivity::class.java).setup().get()
        // Starts the tutorial screen; Robolectric records the intent instead of opening it.
        host.appSettings.openHiddenToolbarFragment()
        val intent = shadowOf(host).nextStartedActivity
        val tutorial = Robolectric.buildActivity(SingleFragmentActivity::class.java, intent).setup().get()
        val pager = tutorial.findViewById<ViewPager2>(ViewResourceIds.viewPager2)
        // The tutorial pager holds three pages.
        assertEquals(3, pager.adapter!!.itemCount)
    }
}
