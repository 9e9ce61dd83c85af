package com.beldaza.flatalk.start

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.beldaza.flatalk.FlatalkApp
import com.beldaza.flatalk.prefs.RegionPreferences
import com.beldaza.flatalk.splash.SplashActivity
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.common.AppNavigator.IntentFactory
import jp.bralevio.android.core.model.Region
import jp.bralevio.android.core.region.SelectRegionActivity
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

/**
 * Jobs 1 and 2: the manifest's FlatalkApp starts Koin with the app's modules against the stub backend, and the
 * launcher sends a first start to the region choice and a later one to the main screen. Koin is global, so every
 * test class stops it after each test (FlatalkApp starts it again for the next one).
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    @Test fun applicationStartsItsGraphAgainstTheBackend() {
        assertTrue(RuntimeEnvironment.getApplication() is FlatalkApp)
        val time = GlobalContext.get().get<AppApi>().getTimestamp().blockingGet()
        assertTrue(time.time > 0)
    }

    @Test fun launcherOpensRegionChoiceFirstThenTheMainScreen() {
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val regionIntent = shadowOf(first).nextStartedActivity
        assertEquals(SelectRegionActivity::class.java.name, regionIntent.component?.className)
        assertTrue(first.isFinishing)
        val region = Robolectric.buildActivity(SelectRegionActivity::class.java, regionIntent).setup().get()
        val rows = (region.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as androidx.recyclerview.widget.RecyclerView).adapter!!.itemCount
        println("First screen: ${region.supportActionBar?.title} with $rows rows (regions and the warning)")

        GlobalContext.get().get<RegionPreferences>().region = Region.JAPAN
        val later = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val main = GlobalContext.get().get<IntentFactory>().getMainIntent(later).component?.className
        assertEquals(main, shadowOf(later).nextStartedActivity.component?.className)
    }
}
