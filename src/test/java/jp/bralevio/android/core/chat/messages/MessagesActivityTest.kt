package jp.bralevio.android.core.chat.messages

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.logging.putArgs
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.chat.ChatUser
import jp.bralevio.android.core.model.MyGift
import interactor.GiftInteractor
import jp.bralevio.android.core.databinding.CoreActivityChatBinding
import android.os.Looper
import com.beldaza.flatalk.stubs.backend.StubBackend
import org.junit.After
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ui.BanWordChecker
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
import org.robolectric.RuntimeEnvironment
import jp.bralevio.android.core.model.realm.Message
import jp.bralevio.android.core.storage.DataStore
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.TimeZone

/** Job 42, the view-model generation's room: MessagesActivity, started from its manifest entry, sends a text that the backend stores and the list shows. */
@RunWith(RobolectricTestRunner::class)
class MessagesActivityTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() {
            TestApp.startBackend()
            StubBackend.backend().addBanWord("chatbannedword")
        }
    }

    @After fun stopApp() = stopKoin()

    /** Opens the room [roomId] from the manifest entry, as the intent that the screen takes. */
    private fun open(roomId: Long): MessagesActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MessagesActivity::class.java)
            .putArgs(MessagesActivity.Args(roomId, false, false))
        return Robolectric.buildActivity(MessagesActivity::class.java, intent).setup().get()
    }

    /** The texts that the room's list [list] shows, laid out on a 1080-pixel square. */
    private fun shown(list: RecyclerView): List<String> {
        val exactly = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY)
        list.measure(exactly, exactly)
        list.layout(0, 0, 1080, 1080)
        return TestApp.texts(list)
    }

    @Test fun job42SendsATextThatTheBackendStoresAndTheListShows() {
        val (_, _, roomId) = ChatUser.withRoom("Rin", "Sho")
        val binding = open(roomId).binding
        binding.editMessage.setText("see you at noon")
        binding.imageSendMessage.performClick()

        TestApp.idleUntil { ChatUser.backendTexts(roomId).contains("see you at noon") }
        assertEquals(listOf("see you at noon"), ChatUser.backendTexts(roomId))
        val list = binding.recycleView
        TestApp.idleUntil { "see you at noon" in shown(list) }
        assertTrue("see you at noon" in shown(list))
        assertEquals("", binding.editMessage.text.toString())
    }

    /**
     * Job 66's gift in a room: a gift chosen for the room (the gift panel that chooses it is not in the tree, so the
     * test hands it to the app's GiftInteractor) is sent as a gift message, and the list shows it in the own wording.
     */
    @Test fun job66AChosenGiftIsSentAsAGiftMessage() {
        val (_, _, roomId) = ChatUser.withRoom("Aoi", "Taku")
        val list = open(roomId).binding.recycleView
        GlobalContext.get().get<GiftInteractor>().sendGiftEvents.onNext(MyGift(id = 3, name = "Rose"))

        TestApp.idleUntil { ChatUser.backendTexts(roomId).contains("Rose") }
        assertEquals(listOf("Rose"), ChatUser.backendTexts(roomId))
        TestApp.idleUntil { "To Taku: Rose" in shown(list) }
        assertTrue("To Taku: Rose" in shown(list))
    }

    /** A text with a ban word is refused with the ban-word message; nothing is sent and the text stays to be edited. */
    @Test fun banWordTextIsNotSent() {
        val (_, _, roomId) = ChatUser.withRoom("Mai", "Jun")
        TestApp.idleUntil { GlobalContext.get().get<BanWordChecker>().containsBanWord("a chatbannedword") }
        val binding = open(roomId).binding
        binding.editMessage.setText("a chatbannedword again")
        binding.imageSendMessage.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue("Contains ban word" in TestApp.texts(ShadowDialog.getLatestDialog().window!!.decorView))
        assertEquals("a chatbannedword again", binding.editMessage.text.toString())
        assertEquals(emptyList<String?>(), ChatUser.backendTexts(roomId))
    }

    /** A message written five past midnight shows its time as 00:05, not 24:05 (the zone is fixed here). */
    @Test fun aMessageFromFivePastMidnightShowsItsTimeAs0005() {
        val machineZone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        try {
            val (_, other, roomId) = ChatUser.withRoom("Yui", "Ren")
            // the opponent's message as an earlier sync stored it on the phone
            GlobalContext.get().get<DataStore<*>>().save(Message().apply {
                id = 900_000_001; this.roomId = roomId; userId = other.id; messageType = Message.MESSAGE_TYPE_TEXT
                text = "still up?"; isSent = true; isRead = true
                createdAt = LocalDateTime.of(2025, 3, 14, 0, 5).atZone(ZoneId.of("Asia/Tokyo")).toEpochSecond()
            })
            val list = open(roomId).binding.recycleView
            TestApp.idleUntil { "still up?" in shown(list) }
            val texts = shown(list)
            assertTrue(texts.toString(), "00:05" in texts)
            assertFalse(texts.toString(), "24:05" in texts)
        } finally {
            TimeZone.setDefault(machineZone)
        }
    }
}
