/*
 * Feeds FCM data messages straight into PushNotificationService.onMessageReceived, then reads what
 * the notification manager's shadow holds. It checks the channel, the title and text split from
 * the message, and which activity the content intent targets. Targets are compared by class name
 * against IntentFactory's intents and are not hard-coded. A further test passes a new token to
 * onNewToken and polls the stub backend until the token is stored for the signed-in user.
 */
package jp.bralevio.android.core.fcm

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.beldaza.flatalk.stubs.backend.StubBackend
import com.beldaza.flatalk.testing.TestApp
import com.google.firebase.messaging.RemoteMessage
import jp.bralevio.android.core.chat.ChatActivity
import jp.bralevio.android.core.chat.ChatUser
import jp.bralevio.android.core.common.AppNavigator.IntentFactory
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 75 (a push is shown on its channel and opens its screen) and 76 (a new FCM token reaches the backend). */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    /** Hands [push] to the push service as FCM does and returns the one notification it shows. */
    private fun shownPush(push: String): Notification {
        // The push's JSON goes into the data map under "default"; setupService creates the service
        // as the system would.
        Robolectric.setupService(PushNotificationService::class.java)
            .onMessageReceived(RemoteMessage.Builder("app").addData("default", push).build())
        val app = RuntimeEnvironment.getApplication()
        // single() fails unless the service showed exactly one notification.
        return shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
    }

    @Test fun job75FollowRequestPushIsShownAndOpensTheRequests() {
        val app = RuntimeEnvironment.getApplication()
        // The assertions expect the nickname as the title and the message without its "Mei: "
        // prefix as the text.
        val push = """{"type":"follow_request","user_id":7,"user_nickname":"Mei","message":"Mei: wants to follow you"}"""
        val shown = shownPush(push)
        assertEquals("channel_others", shown.channelId)
        assertEquals("Mei", shadowOf(shown).contentTitle.toString())
        assertEquals("wants to follow you", shadowOf(shown).contentText.toString())
        val opens = shadowOf(shown.contentIntent).savedIntent.component!!.className
        assertEquals(GlobalContext.get().get<IntentFactory>().getFollowRequestsIntent(app).component!!.className, opens)
    }

    @Test fun job75MessagePushOpensItsRoom() {
        val (_, _, roomId) = ChatUser.withRoom("Aya", "Ken")
        // A room that really exists on the backend, so its id leads to ChatActivity.
        val push = """{"type":"message","room_id":$roomId,"user_nickname":"Ken","message":"Ken: hello"}"""
        val shown = shownPush(push)
        assertEquals(ChatActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component!!.className)
    }

    @Test fun aMessagePushWithoutARoomIsShownAndOpensTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        // With no room_id, the content intent is expected to fall back to the main screen.
        val push = """{"type":"message","user_nickname":"Ken","message":"Ken: hello"}"""
        val shown = shownPush(push)
        val opens = shadowOf(shown.contentIntent).savedIntent.component!!.className
        assertEquals(GlobalContext.get().get<IntentFactory>().getMainIntent(app).component!!.className, opens)
    }

    @Test fun job76NewTokenIsRegisteredForTheSignedInUser() {
        val users = GlobalContext.get().get<UserRepository>()
        val me = TestApp.await(users.createUser("Tomo", 0, 29, "Kobe", null, null)).user!!
        Robolectric.setupService(PushNotificationService::class.java).onNewToken("token-from-fcm")
        // Token registration is asynchronous, so the backend is polled until it holds the token.
        TestApp.idleUntil { StubBackend.backend().deviceToken(me.id) == "token-from-fcm" }
        assertEquals("token-from-fcm", StubBackend.backend().deviceToken(me.id))
    }
}
