package com.beldaza.flatalk.start

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.beldaza.flatalk.R
import com.beldaza.flatalk.splash.SplashActivity
import com.beldaza.flatalk.testing.TestApp
import com.google.android.material.bottomnavigation.BottomNavigationView
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.common.SingleFragmentActivity
import jp.bralevio.android.core.setting.profile.ProfileSettingsActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The way in from the first screen on a phone of 360 by 740 dp, by touches at the middle of each control: the region
 * choice, the five tabs, the settings list and the sign-up form behind the login dialog. On every screen each control
 * and text that shows must have a size, and lie on the screen unless a list or scroll view holds it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class ScreenWalkTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    private val app get() = RuntimeEnvironment.getApplication()

    private fun id(v: View?) = v?.id?.takeIf { it > 0 }?.let { runCatching { v.resources.getResourceEntryName(it) }.getOrNull() }

    private fun name(v: View) = "${v.javaClass.simpleName} ${id(v) ?: ""} in ${id(v.parent as? View) ?: v.parent.javaClass.simpleName}" +
        ((v as? TextView)?.let { " \"${it.text}\"" } ?: "")

    private val faults = mutableListOf<String>()

    private fun assertUsable(root: View, screen: String) {
        fun check(v: View, scrolled: Boolean) {
            if (v.visibility != View.VISIBLE) return
            if (v.isClickable || (v is TextView && v.text.isNotEmpty())) {
                if (v.width == 0 || v.height == 0) faults += "$screen: ${name(v)} is 0 px"
                else if (!scrolled && !v.getGlobalVisibleRect(Rect())) faults += "$screen: ${name(v)} is off the screen"
            }
            val inList = scrolled || v is RecyclerView || v is ScrollView || v is NestedScrollView || v is AbsListView
            if (v is ViewGroup) for (i in 0 until v.childCount) check(v.getChildAt(i), inList)
        }
        shadowOf(Looper.getMainLooper()).idle()
        check(root, false)
    }

    private fun find(root: View, test: (View) -> Boolean): View? = when {
        root.visibility != View.VISIBLE -> null
        test(root) -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), test) }
        else -> null
    }

    /** A finger down and up at the middle of [v], sent to its window as the screen would. */
    private fun touch(v: View) {
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val x = at[0] + v.width / 2f
        val y = at[1] + v.height / 2f
        assertTrue("${name(v)} is 0 px", v.width > 0 && v.height > 0)
        assertTrue("${name(v)} is off the screen", x < v.rootView.width && y < v.rootView.height && x > 0 && y > 0)
        val t = SystemClock.uptimeMillis()
        v.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        v.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // a banner or button that slides in or out settles
    }

    private fun open(intent: Intent?, screen: String): Activity {
        assertTrue("$screen did not open", intent != null)
        val cls = Class.forName(intent!!.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup().visible().get().also { assertUsable(it.window.decorView, screen) }
    }

    private fun started(from: Activity) = shadowOf(from).nextStartedActivity ?: shadowOf(app).nextStartedActivity

    /** The alert dialog that shows, if any, checked like a screen (the caller closes it by a touch on a button). */
    private fun dialog(screen: String): AlertDialog? {
        val d = ShadowDialog.getLatestDialog() as? AlertDialog
        if (d == null || !d.isShowing) return null
        assertUsable(d.window!!.decorView, "$screen dialog")
        return d
    }

    @Test fun everyScreenWithinThreeTouchesOfTheStartIsReachedByTouch() {
        ShadowChoreographer.setPaused(false) // frames run as the screen draws: other classes may have left them waiting for the clock
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val region = open(started(splash), "region choice")
        touch((find(region.window.decorView) { it is RecyclerView } as RecyclerView).getChildAt(0))
        touch(find(region.window.decorView) { (it as? TextView)?.text == app.getString(StringResources.common_apply) }!!)
        val main = open(started(region), "main screen")
        started(main)?.let { open(it, "terms") }
        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)!!
        for (i in 0 until nav.menu.size()) {
            val item = nav.menu.getItem(i)
            touch(nav.findViewById<View>(item.itemId)!!)
            assertEquals(item.title.toString(), item.itemId, nav.selectedItemId)
            dialog(item.title.toString())?.let { touch(it.getButton(AlertDialog.BUTTON_NEGATIVE)) }
            assertUsable(main.window.decorView, item.title.toString())
        }
        Thread.sleep(1100) // the navigator opens one screen a second by the wall clock, and the terms opened at the start
        touch(main.findViewById<View>(R.id.fab)!!)
        assertEquals(SingleFragmentActivity::class.java, open(started(main), "settings")::class.java)

        touch(nav.findViewById<View>(nav.menu.getItem(0).itemId)!!)
        dialog("home")?.let { touch(it.getButton(AlertDialog.BUTTON_NEGATIVE)) }
        touch(main.findViewById<View>(R.id.fab)!!)
        touch(dialog("post")!!.getButton(AlertDialog.BUTTON_POSITIVE))
        assertEquals(ProfileSettingsActivity::class.java, open(started(main), "sign-up")::class.java)
        assertEquals(emptyList<String>(), faults)
    }
}
