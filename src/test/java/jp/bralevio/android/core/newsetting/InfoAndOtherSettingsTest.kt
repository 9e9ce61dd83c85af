/*
 * Hosts each settings fragment in SingleFragmentActivity by putting its class name into the intent
 * args, and takes the RecyclerView that the fragment places as the container's first child.
 * shown() forces a measure and layout at a fixed 1080×4000 size so rows get bound, then returns
 * their non-empty texts. row() searches only children that are laid out, so a shown() call must
 * come before it. The dark-theme test picks a choice from the dialog and checks both the saved
 * preference and the open activity's local night mode. The app-info test checks which activity
 * each row starts, with and without a detail key in CorePreferences.
 */
package jp.bralevio.android.core.newsetting

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.logging.ArgsBundler
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.common.SingleFragmentActivity
import jp.bralevio.android.core.newsetting.appinfo.AppInfoSettingsFragment
import jp.bralevio.android.core.newsetting.other.OtherSettingsFragment
import jp.bralevio.android.core.report.ReportInquiryActivity
import jp.bralevio.android.core.web.WebActivity
import jp.bralevio.android.utils.view.NightMode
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The view-model generation's app-info and other settings screens (jobs 67 and 70), each in SingleFragmentActivity
 * with the app's Koin graph: the other settings save the dark theme chosen from the list, and the app-info rows
 * open their pages through the app-wide navigator.
 */
@RunWith(RobolectricTestRunner::class)
class InfoAndOtherSettingsTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    private fun open(fragment: Class<out Fragment>): RecyclerView {
        val context = RuntimeEnvironment.getApplication()
        val intent = ArgsBundler.putArgs(Intent(context, SingleFragmentActivity::class.java),
            SingleFragmentActivity.Args(fragment.name, false, null))
        val page = Robolectric.buildActivity(SingleFragmentActivity::class.java, intent).setup().get()
        // The cast throws ClassCastException if the fragment's root view in the container is not a
        // RecyclerView.
        return page.findViewById<ViewGroup>(ViewResourceIds.container).getChildAt(0) as RecyclerView
    }

    private fun RecyclerView.shown(): List<String> {
        // An unattached RecyclerView binds no rows until measured and laid out, so without these
        // two calls the text list would be empty; 4000 px of height leaves room for the short
        // lists these screens show.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return TestApp.texts(this).filter { it.isNotEmpty() }
    }

    private fun RecyclerView.row(text: String): View =
        (0 until childCount).map { getChildAt(it) }.first { text in TestApp.texts(it) }

    @Test fun darkThemeChosenFromTheListIsSavedAndShown() {
        val list = open(OtherSettingsFragment::class.java)
        assertEquals(listOf("Language", "Use default", "Dark theme", "System default"), list.shown())
        list.row("Dark theme").performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val choices = dialog.listView
        assertEquals(listOf("System default", "Off", "On"), (0 until choices.adapter.count).map { choices.adapter.getItem(it).toString() })
        // Position 2 is the third choice, "On"; the clicked view is made by the adapter because
        // the dialog's list may not be laid out under Robolectric.
        choices.performItemClick(choices.adapter.getView(2, null, choices), 2, 2)
        assertEquals(NightMode.YES, GlobalContext.get().get<CorePreferences>().darkThemeMode)
        // Reading the host activity's delegate shows the choice is applied to the open screen, not
        // only stored.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, (list.context as AppCompatActivity).delegate.localNightMode)
        // the screen is made again in the new theme
        assertEquals(listOf("Language", "Use default", "Dark theme", "On"), open(OtherSettingsFragment::class.java).shown())
    }

    @Test fun appInfoRowsOpenTheirPagesThroughTheNavigator() {
        // With the key cleared, the first list is expected to have exactly the five rows asserted
        // below and no detail row.
        GlobalContext.get().get<CorePreferences>().settingDetailKey = null
        val plain = open(AppInfoSettingsFragment::class.java)
        assertEquals(listOf("Terms of use", "Privacy policy", "App version", "Send a message to Flatalk", "Open source licenses"), plain.shown())
        assertEquals(5, plain.adapter!!.itemCount) // no empty row stands for the missing detail row
        // Each call takes the next started activity off the shadow, so each assertion sees the
        // start caused by the click just before it; the !! throws if that click started nothing.
        val started = { shadowOf(plain.context as Activity).nextStartedActivity.component!!.className }
        plain.row("Terms of use").performClick()
        assertEquals(WebActivity::class.java.name, started())
        plain.row("Send a message to Flatalk").performClick()
        assertEquals(ReportInquiryActivity::class.java.name, started())

        // With a key set, the same fragment is expected to put a "Detail information" row at the
        // top.
        GlobalContext.get().get<CorePreferences>().settingDetailKey = "faq-2"
        val withDetail = open(AppInfoSettingsFragment::class.java)
        assertEquals("Detail information", withDetail.shown().first())
        withDetail.row("Detail information").performClick()
        // Written fully qualified because the imported WebActivity is a different class; the
        // detail row is expected to open the one in core.common.
        assertEquals(jp.bralevio.android.core.common.WebActivity::class.java.name, started())
    }
}
