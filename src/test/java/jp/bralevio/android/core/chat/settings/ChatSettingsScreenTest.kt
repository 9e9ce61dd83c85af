package jp.bralevio.android.core.chat.settings

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.chat.ChatUser
import jp.bralevio.android.core.user.UserRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 44, the view-model generation's screen: its Koin view model sends the switched voice-call setting when the screen closes. */
@RunWith(RobolectricTestRunner::class)
class ChatSettingsScreenTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    @Test fun job44VoiceCallSwitchIsSentWhenTheScreenCloses() {
        val me = ChatUser.signUp("Sora")
        val users = GlobalContext.get().get<UserRepository>()
        val phoneOn = users.currentUser!!.phoneOn
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, ChatSettingsFragment()).commitNow()
        val list = host.get().supportFragmentManager.fragments.single().requireView() as RecyclerView
        val exactly = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY)
        list.measure(exactly, exactly); list.layout(0, 0, 1080, 1080)
        assertEquals(listOf("Privacy mutual chat", "Chat settings call settings", "Allow incoming voice calls", "Allow incoming video calls"),
            (0 until list.childCount).map { TestApp.texts(list.getChildAt(it)).first() })
        list.getChildAt(2).performClick()
        val voiceSwitch = { list.measure(exactly, exactly); list.layout(0, 0, 1080, 1080); ((list.getChildAt(2) as ViewGroup).getChildAt(1) as SwitchCompat).isChecked }
        TestApp.idleUntil { voiceSwitch() != phoneOn }
        assertEquals(!phoneOn, voiceSwitch())

        host.get().finish()
        host.pause()
        TestApp.idleUntil { users.currentUser?.phoneOn == !phoneOn }
        assertEquals(!phoneOn, TestApp.await(users.fetchUserProfile(me.id)).user!!.phoneOn)
    }
}
