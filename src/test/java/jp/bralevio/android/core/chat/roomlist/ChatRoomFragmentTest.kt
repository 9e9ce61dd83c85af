/*
 * Tests the Talk tab of the main screen against rooms on the stub backend. The opponent writes in
 * a fresh room so the row has a last message and one unread. The test opens the main screen,
 * switches to the Talk tab and finds the opponent's row by its text. It checks the row's texts,
 * then opens the room by tap and through the Koin ChatRoomListener. Finally it deletes the room
 * with a long press and the dialog's positive button, and checks both the list and the backend.
 */
package jp.bralevio.android.core.chat.roomlist

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.logging.getArgs
import com.beldaza.flatalk.R
import com.beldaza.flatalk.main.MainActivity
import com.beldaza.flatalk.testing.TestApp
import com.google.android.material.bottomnavigation.BottomNavigationView
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.chat.ChatActivity
import jp.bralevio.android.core.chat.ChatUser
import jp.bralevio.android.core.common.AppNavigator
import jp.bralevio.android.core.databinding.CoreItemChatroomBinding
import jp.bralevio.android.core.model.realm.ChatRoom
import jp.bralevio.android.core.model.realm.Message
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 40: the Talk tab of the main screen lists the backend's rooms with their unread marks, opens and deletes them. */
@RunWith(RobolectricTestRunner::class)
class ChatRoomFragmentTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    @Test fun job40TalkTabShowsUnreadRoomOpensItAndDeletesIt() {
        val (me, other, roomId) = ChatUser.withRoom("Mei", "Mio")
        val api = GlobalContext.get().get<AppApi>()
        // Signs in as the opponent only to send the message, then back as the user whose list is
        // shown. The message counts as unread for that user.
        other.signIn()
        api.sendMessage(roomId, Message.MESSAGE_TYPE_TEXT, "are you there").blockingGet()
        me.signIn()

        val app = RuntimeEnvironment.getApplication()
        val intent = GlobalContext.get().get<AppNavigator.IntentFactory>().getMainIntent(app, AppNavigator.MainTab.HOME)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.string.my_navigation_talk
        shadowOf(Looper.getMainLooper()).idle()
        val list = main.supportFragmentManager.fragments.first { it is ChatRoomFragment }.requireView()
            .findViewById<RecyclerView>(ViewResourceIds.recyclerView)
        val exactly = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY)
        // Re-lays out the list on every call and returns the first row whose texts mention Mio, or
        // null. Waiting on it covers the asynchronous load, and later calls see rebinds.
        val row = {
            list.measure(exactly, exactly); list.layout(0, 0, 1080, 1080)
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { "Mio" in TestApp.texts(it) }
        }
        TestApp.idleUntil { row() != null }
        // Binds the item layout to the found row to reach its views by name.
        val binding = CoreItemChatroomBinding.bind(row()!!)
        assertEquals("are you there", binding.message.text.toString())
        assertEquals(View.VISIBLE, binding.unread.visibility)
        assertEquals("1", binding.unread.text.toString())

        binding.contentLayout.performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, started.component!!.className)
        assertEquals(roomId, started.getArgs<ChatActivity.Args>().roomId)
        // The adapter also holds entries that are not rooms, so only ChatRoom items are kept.
        // single fails unless exactly one room is listed.
        val room = (list.adapter as ChatRoomAdapter).items.filterIsInstance<ChatRoom>().single()
        val fragment = main.supportFragmentManager.fragments.first { it is ChatRoomFragment }
        Thread.sleep(1100) // the navigator drops a second launch within a second
        // Resolves the listener with the fragment as its parameter and clicks the room directly.
        // This must start a second ChatActivity for the same room.
        GlobalContext.get().get<ChatRoomListener> { parametersOf(fragment) }.onItemClick(room)
        assertEquals(roomId, shadowOf(main).nextStartedActivity.getArgs<ChatActivity.Args>().roomId)

        // The long press shows a confirm dialog, and the positive button deletes the room. The
        // test then waits until the row is gone locally and checks that the backend no longer
        // lists the room.
        binding.contentLayout.performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestApp.idleUntil { row() == null }
        assertFalse(row() != null)
        assertTrue(api.getAllChatRooms(0).blockingGet().chatRooms.none { it.id == roomId })
    }
}
