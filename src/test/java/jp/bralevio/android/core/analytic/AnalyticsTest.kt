/*
 * Dispatches one contact-us event through the AnalyticsDispatcher taken from Koin, then checks
 * Robolectric's captured log under two tags. Each tag must hold exactly one line naming the event,
 * and that line must carry the topic value.
 */
package jp.bralevio.android.core.analytic

import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.model.ReportTopic
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** Job 77: an event dispatched through the app's AnalyticsDispatcher reaches Firebase and AppsFlyer with its values. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    @Test fun job77EventReachesEverySinkWithItsValues() {
        GlobalContext.get().get<AnalyticsDispatcher>().dispatchEvent(AnalyticsEvent.contactUsSent(ReportTopic.BUG_REPORT))
        for (tag in listOf("FirebaseAnalytics", "AppsFlyerLib")) {
            // The sinks are checked through what they write to the log under their tags. single()
            // fails on zero lines or on duplicate lines.
            val logged = ShadowLog.getLogsForTag(tag).map { it.msg }.filter { "setting_contact_us_sent" in it }
            assertTrue("$tag: $logged", logged.single().contains("contact_us_topic=bug_report"))
        }
    }
}
