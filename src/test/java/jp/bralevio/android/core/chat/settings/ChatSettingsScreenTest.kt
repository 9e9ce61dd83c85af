package jp.bralevio.android.core.chat.settings

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.chat.ChatUser
import jp.bralevio.android.core.idcardcheck.IdCardCheckGuideActivity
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
import org.robolectric.android.controller.ActivityController

/** Job 44, the view-model generation's screen: its Koin view model sends the changed switches when the screen closes; the ID-check entry. */
@RunWith(RobolectricTestRunner::class)
class ChatSettingsScreenTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    private val exactly = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY)

    /** Opens the screen on a host activity, taps row [row] and returns the host with the list. */
    private fun openAndTap(row: Int, wasOn: Boolean): Pair<ActivityController<FragmentActivity>, RecyclerView> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, ChatSettingsFragment()).commitNow()
        val list = host.get().supportFragmentManager.fragments.single().requireView() as RecyclerView
        val switchOn = { list.measure(exactly, exactly); list.layout(0, 0, 1080, 1080); ((list.getChildAt(row) as ViewGroup).getChildAt(1) as SwitchCompat).isChecked }
        assertEquals(wasOn, switchOn())
        list.getChildAt(row).performClick()
        TestApp.idleUntil { switchOn() != wasOn }
        assertEquals(!wasOn, switchOn())
        return host to list
    }

    /** The screen's list on [host], laid out. */
    private fun shownList(host: ActivityController<FragmentActivity>): RecyclerView =
        (host.get().supportFragmentManager.fragments.single().requireView() as RecyclerView).apply { measure(exactly, exactly); layout(0, 0, 1080, 1080) }

    @Test fun job44VoiceCallSwitchIsSentWhenTheScreenCloses() {
        val me = ChatUser.signUp("Sora")
        val users = GlobalContext.get().get<UserRepository>()
        val phoneOn = users.currentUser!!.phoneOn
        val (host, list) = openAndTap(2, phoneOn)
        assertEquals(listOf("Privacy mutual chat", "Chat settings call settings", "Allow incoming voice calls", "Allow incoming video calls"),
            (0 until list.childCount).map { TestApp.texts(list.getChildAt(it)).first() })
        host.recreate() // a rotation keeps the turned switch
        assertEquals(!phoneOn, ((shownList(host).getChildAt(2) as ViewGroup).getChildAt(1) as SwitchCompat).isChecked)

        host.get().finish()
        host.pause()
        TestApp.idleUntil { users.currentUser?.phoneOn == !phoneOn }
        assertEquals(!phoneOn, TestApp.await(users.fetchUserProfile(me.id)).user!!.phoneOn)
    }

    /** With the server asking for ID checks the list ends in the check's row, and its tap opens the check's guide, also after a rotation. */
    @Test fun idCardCheckRowOpensTheGuideWhenChecksAreRequired() {
        ChatUser.signUp("Ren")
        val prefs = GlobalContext.get().get<CorePreferences>()
        TestApp.idleUntil { prefs.idCardCheckStatus != null } // the sign-up's own fetch of the check has its answer
        // then the server asks for the check, so every later fetch stores "required"
        GlobalContext.get().get<AppApi>().requestIdCardCheck(true).blockingAwait()
        TestApp.await(GlobalContext.get().get<UserRepository>().fetchIdCardCheckRequest())
        assertTrue(prefs.idCardCheckRequired)
        try {
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
            host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, ChatSettingsFragment()).commitNow()
            val list = shownList(host)
            assertEquals(5, list.childCount)
            val row = list.getChildAt(4)
            assertEquals("Chat settings ID card check", TestApp.texts(row).first())
            row.performClick()
            TestApp.idleUntil { shadowOf(host.get()).peekNextStartedActivity() != null }
            assertEquals(IdCardCheckGuideActivity::class.java.name, shadowOf(host.get()).nextStartedActivity.component!!.className)

            host.recreate() // after a rotation the new screen's row opens the guide too
            shownList(host).getChildAt(4).performClick()
            TestApp.idleUntil { shadowOf(host.get()).peekNextStartedActivity() != null }
            assertEquals(IdCardCheckGuideActivity::class.java.name, shadowOf(host.get()).nextStartedActivity.component!!.className)
        } finally {
            prefs.apply { idCardCheckStatus = null; idCardCheckRequired = false }
        }
    }

    /** The mutual-chat switch shows the user's setting inverted, and what is sent is inverted back. */
    @Test fun mutualChatSwitchIsTheInverseOfTheSetting() {
        val me = ChatUser.signUp("Kai")
        val users = GlobalContext.get().get<UserRepository>()
        assertFalse(users.currentUser!!.mutualChat)
        val (host, _) = openAndTap(0, wasOn = true)

        host.get().finish()
        host.pause()
        TestApp.idleUntil { users.currentUser?.mutualChat == true }
        assertTrue(TestApp.await(users.fetchUserProfile(me.id)).user!!.mutualChat)
    }
}
