package jp.bralevio.android.core.chat.rooms

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.logging.getArgs
import app.logging.putArgs
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.chat.ChatActivity
import jp.bralevio.android.core.chat.ChatUser
import jp.bralevio.android.core.chat.privacy.ChatSettingsFragment
import jp.bralevio.android.core.common.SingleFragmentActivity
import jp.bralevio.android.core.databinding.CoreItemChatroomBinding
import jp.bralevio.android.core.model.realm.Message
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Job 40, the view-model generation's list: ChatRoomsFragment with its Koin view model shows the backend's rooms,
 * opens one through the navigator and deletes one after the confirm dialog.
 */
@RunWith(RobolectricTestRunner::class)
class ChatRoomsFragmentTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    @Test fun job40ListShowsTheRoomsOpensOneAndDeletesOne() {
        val (me, other, roomId) = ChatUser.withRoom("Aya", "Ken")
        val api = GlobalContext.get().get<AppApi>()
        other.signIn()
        api.sendMessage(roomId, Message.MESSAGE_TYPE_TEXT, "hello Aya").blockingGet()
        me.signIn()
        val app = RuntimeEnvironment.getApplication()

        // Nothing opens the list yet: it is added over the chat settings page, in the activity that hosts the chat pages.
        val intent = Intent(app, SingleFragmentActivity::class.java)
            .putArgs(SingleFragmentActivity.Args(ChatSettingsFragment::class.java.name, false, null))
        val activity = Robolectric.buildActivity(SingleFragmentActivity::class.java, intent).setup().get()
        val fragment = ChatRoomsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(ViewResourceIds.recyclerView)
        val exactly = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY)
        val row = {
            list.measure(exactly, exactly); list.layout(0, 0, 1080, 1080)
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { "Ken" in TestApp.texts(it) }
        }
        TestApp.idleUntil { row() != null }
        val binding = CoreItemChatroomBinding.bind(row()!!)
        assertEquals("hello Aya", binding.message.text.toString())

        binding.contentLayout.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, started.component!!.className)
        assertEquals(roomId, started.getArgs<ChatActivity.Args>().roomId)

        binding.contentLayout.performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestApp.idleUntil { row() == null }
        assertTrue(api.getAllChatRooms(0).blockingGet().chatRooms.none { it.id == roomId })
    }
}
