/*
 * Simulates a direct reply from a chat notification: it builds the receiver's intent, fills in
 * RemoteInput results as the system would, and calls the manifest-declared receiver directly. The
 * first reply contains a ban word registered on the stub backend. So nothing reaches the room, and
 * a replacement notification shows the error and the typed text in its reply history. That
 * notification's own reply action then carries a clean reply, which lands in the room and clears
 * the notification.
 */
package jp.bralevio.android.core.fcm

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.core.app.RemoteInput
import com.beldaza.flatalk.stubs.backend.StubBackend
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.R
import jp.bralevio.android.core.chat.ChatUser
import jp.bralevio.android.core.common.BanWordChecker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 45: a reply typed into the chat notification goes to the room; a ban word gets the error notification instead. */
@RunWith(RobolectricTestRunner::class)
class NotificationReplyTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() {
            TestApp.startBackend()
            // Registered on the stub backend once for the class, before the app fetches its ban
            // words.
            StubBackend.backend().addBanWord("replybanned")
        }
    }

    @After fun stopApp() = stopKoin()

    /** The reply text as the system hands it to the notification's reply intent. */
    private fun typed(text: String): Intent = Intent().also {
        // The same key is used for the RemoteInput and the result bundle; the receiver finds the
        // text under that key.
        RemoteInput.addResultsToIntent(arrayOf(RemoteInput.Builder("key_text_reply").build()), it,
            Bundle().apply { putCharSequence("key_text_reply", text) })
    }

    /** Hands [intent] to the receiver the manifest declares for it, as the system does with an explicit broadcast. */
    private fun deliver(intent: Intent) {
        val app = RuntimeEnvironment.getApplication()
        // Resolves the receiver class the manifest declares for the intent's component, builds it
        // with its no-arg constructor and calls onReceive synchronously, with no broadcast queue
        // involved.
        val declared = app.packageManager.getReceiverInfo(intent.component!!, 0)
        (Class.forName(declared.name).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(app, intent)
    }

    @Test fun job45ReplyFromTheNotificationReachesTheRoom() {
        val (_, _, roomId) = ChatUser.withRoom("Emi", "Taro")
        val app = RuntimeEnvironment.getApplication()
        // Waits until the checker has the ban word; before that, the first reply would not be
        // rejected.
        TestApp.idleUntil { GlobalContext.get().get<BanWordChecker>().containsBanWord("replybanned") }

        val intent = NotificationActionBroadcastReceiver.createIntent(app, roomId, "Taro", "hi", null)
        // fillIn with no flags copies only what the target leaves unset, so the receiver's own
        // component and extras stay and the reply results are added.
        intent.fillIn(typed("a replybanned word"), 0)
        deliver(intent)
        shadowOf(Looper.getMainLooper()).idle()
        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The error notification uses the MESSAGE type name as its tag and the room id as its int
        // id.
        val error = manager.getNotification(NotificationType.MESSAGE.name, roomId.toInt())
        val history = error.extras.getCharSequenceArray(Notification.EXTRA_REMOTE_INPUT_HISTORY)!!.map { it.toString() }
        assertEquals(listOf(app.getString(R.string.core_push_notification_direct_reply_ban_word), "a replybanned word"), history)
        assertTrue(ChatUser.backendTexts(roomId).isEmpty())

        // Copies the intent saved in the error notification's single reply action, so the second
        // reply goes through exactly what that action would send.
        val reply = Intent(shadowOf(error.actions.single().actionIntent).savedIntent)
        reply.fillIn(typed("see you at six"), 0)
        deliver(reply)
        TestApp.idleUntil { ChatUser.backendTexts(roomId).isNotEmpty() }
        assertEquals(listOf("see you at six"), ChatUser.backendTexts(roomId))
        // The notification is removed only after the reply is sent, so the wait polls until that
        // slot is empty.
        TestApp.idleUntil { manager.getNotification(NotificationType.MESSAGE.name, roomId.toInt()) == null }
        assertEquals(null, manager.getNotification(NotificationType.MESSAGE.name, roomId.toInt()))
    }
}
