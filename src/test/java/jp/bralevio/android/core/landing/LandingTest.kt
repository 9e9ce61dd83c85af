package jp.bralevio.android.core.landing

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.logging.putArgs
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 66's gift landing page, started from its manifest entry with the page's arguments. */
@RunWith(RobolectricTestRunner::class)
class LandingTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    private fun open(link: Int?): LandingActivity {
        val args = LandingActivity.Args(R.drawable.core_ic_gift, R.string.action_gift_collection, link,
            LandingActivity.LandingPage.GIFT_LANDING)
        val intent = Intent(RuntimeEnvironment.getApplication(), LandingActivity::class.java).putArgs(args)
        return Robolectric.buildActivity(LandingActivity::class.java, intent).setup().get()
    }

    /** The title and the underlined link come from the arguments; with no link it stays hidden. */
    @Test fun landingShowsTitleAndLink() {
        val page = open(R.string.action_gift_history)
        val link = page.findViewById<TextView>(R.id.text_hyperlink)
        assertEquals(page.getString(R.string.action_gift_collection), page.title)
        assertEquals(page.getString(R.string.action_gift_history), link.text.toString())
        assertTrue(link.paint.isUnderlineText)
        assertEquals(View.GONE, open(null).findViewById<View>(R.id.text_hyperlink).visibility)
    }
}
