/*
 * Drives the chat screens under Robolectric against a stub backend that starts once for the whole
 * class, so users and rooms pile up across tests and each test signs up its own users through
 * ChatUser. App objects are resolved from the global Koin context, and after each test it is
 * stopped. Tests open ChatActivity or the profile screen from the navigator's intents and act on
 * the views. They then pump loopers through TestApp until the backend or the UI shows the expected
 * state. MediaImages is registered under the media store authority, so an inserted row notifies
 * content observers the way a new image would.
 */
package jp.bralevio.android.core.chat

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.logging.getArgs
import com.beldaza.flatalk.ViewIds
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.beldaza.flatalk.stubs.backend.StubBackend
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.R
import jp.bralevio.android.core.common.AppNavigator
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.common.BanWordChecker
import jp.bralevio.android.core.common.SingleFragmentActivity
import jp.bralevio.android.core.user.ChatInteractor
import jp.bralevio.android.core.user.ConfigSyncer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.MediaStore
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/** The system's media store as far as the screenshot observer reads it: an images table that tells its observers of new rows. */
internal class MediaImages : ContentProvider() {
    /**
     * In-memory SQLite database, because create(null) has no file. It has only the columns the
     * screenshot test fills, and it lives as long as this provider instance.
     */
    private val db = SQLiteDatabase.create(null).apply { execSQL("create table images (_id integer primary key, _data text, _display_name text, date_added integer)") }
    override fun onCreate() = true
    /**
     * The uri is ignored, so every query reads the images table. Projection, selection, arguments
     * and sort order pass straight to SQLite, with no grouping or having.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = db.query("images", p, s, a, null, null, o)
    /**
     * Returns the uri with the new row id appended, so the first insert yields the base uri plus
     * "/1". It then notifies observers of the base uri, which is what lets a content observer on
     * it react. context!! throws if the provider was never attached.
     */
    override fun insert(uri: Uri, v: ContentValues?): Uri =
        ContentUris.withAppendedId(uri, db.insert("images", null, v)).also { context!!.contentResolver.notifyChange(uri, null) }
    /**
     * Update and delete change nothing and report zero rows.
     */
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun getType(uri: Uri): String? = null
}

/** Chat jobs 41, 42 and 43 through the app's navigator intents, Koin presenters and the stub backend; job 78, a draft kept in local storage. */
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {

    /**
     * Runs once before any test of the class. The ban word added here is what job42 sends, and it
     * stays on the backend for every later test.
     */
    companion object {
        @JvmStatic @BeforeClass fun startBackend() {
            TestApp.startBackend()
            StubBackend.backend().addBanWord("chatbanned")
        }
    }

    /**
     * Stops the global Koin context after each test, so no test resolves the previous test's
     * objects through get().
     */
    @After fun stopApp() = stopKoin()

    /**
     * Resolves T from the global Koin context, with the type inferred at the call site. Koin
     * throws if T has no definition.
     */
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /**
     * Builds the intent with the app's own IntentFactory, so the screen gets the same arguments
     * the app would pass. setup() takes the activity through create, start and resume before it is
     * returned.
     */
    private fun openChat(roomId: Long): ChatActivity {
        val intent = get<AppNavigator.IntentFactory>().getChatIntent(RuntimeEnvironment.getApplication(), roomId)
        return Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
    }

    /**
     * Only sets the text and clicks send. It does not run the looper, so callers must idle or wait
     * before checking results.
     */
    private fun send(chat: ChatActivity, text: String) {
        chat.findViewById<EditText>(R.id.messageEditText).setText(text)
        chat.findViewById<android.view.View>(R.id.sendButton).performClick()
    }

    /**
     * Text of the latest dialog's message view. It is null when there is no dialog, when the
     * dialog is not an AlertDialog, or when it has no message view.
     */
    private fun dialogMessage(): String? =
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Opens [userId]'s profile as the navigator does and presses its chat button once [beforePress] has run. */
    private fun pressProfileChatButton(userId: Long, beforePress: () -> Unit = {}): SingleFragmentActivity {
        // The middle argument is resolved from Koin by the parameter type that getProfileIntent
        // declares.
        val intent = get<AppNavigator.IntentFactory>().getProfileIntent(RuntimeEnvironment.getApplication(), get(), userId)
        val profile = Robolectric.buildActivity(SingleFragmentActivity::class.java, intent).setup().get()
        val list = profile.findViewById<RecyclerView>(ViewResourceIds.recyclerView)
        // The list only creates rows after measure and layout, so the button lambda lays it out on
        // a 1080-pixel square on each call before searching. Rows bound since the previous call
        // can then be found.
        val exactly = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY)
        val button = { list.measure(exactly, exactly); list.layout(0, 0, 1080, 1080); list.findViewById<View>(ViewIds.buttonChat) }
        // Waits until the profile has loaded and shows the chat button. beforePress therefore runs
        // after the screen has read the profile but before the press.
        TestApp.idleUntil { button() != null }
        beforePress()
        button().performClick()
        return profile
    }

    /**
     * The second sign-up leaves the app signed in as Yui, so pressing chat on Sora's profile
     * creates a Yui–Sora room. The room id is read from the started intent's arguments and checked
     * on the backend. The creation counter should then be 1.
     */
    @Test fun job41ProfileChatButtonCreatesTheRoomAndOpensIt() {
        val other = ChatUser.signUp("Sora")
        ChatUser.signUp("Yui")
        val profile = pressProfileChatButton(other.id)
        TestApp.idleUntil { shadowOf(profile).peekNextStartedActivity() != null }
        val started = shadowOf(profile).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, started.component!!.className)
        val room = get<AppApi>().getChatRoom(started.getArgs<ChatActivity.Args>().roomId).blockingGet().chat!!
        assertEquals(other.id, room.opponentUserId)
        assertEquals(1, get<CorePreferences>().chatRoomCreatingCount)
    }

    @Test fun job41MutualChatUserAsksForMutualFollow() {
        val other = ChatUser.signUp("Kai")
        // Kai is still signed in, so this turns mutual chat on for Kai before Nao signs up. The
        // profile Nao opens already carries the setting, and the refusal happens without any room
        // being created.
        get<AppApi>().setAdditionalSettingEnabled("mutual_chat", 1).blockingAwait()
        ChatUser.signUp("Nao")
        val profile = pressProfileChatButton(other.id)
        // One idle is enough here because the dialog follows from the click without waiting on the
        // backend.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(profile.getString(R.string.core_chat_create_dialog_message_need_mutual_followed), dialogMessage())
        assertNull(shadowOf(profile).peekNextStartedActivity())
        assertTrue(get<AppApi>().getAllChatRooms(0).blockingGet().chatRooms.isEmpty())
    }

    /**
     * The profile loads while Gen's mutual chat is still off. Inside beforePress the test signs in
     * as Gen, turns the setting on, and signs back in as Ami, so the client allows the press and
     * the backend refuses the room. The counter must stay 0.
     */
    @Test fun serverRefusesTheRoomWhenTheUserTurnedMutualChatOnMeanwhile() {
        val other = ChatUser.signUp("Gen")
        val me = ChatUser.signUp("Ami")
        val profile = pressProfileChatButton(other.id) {
            other.signIn()
            get<AppApi>().setAdditionalSettingEnabled("mutual_chat", 1).blockingAwait()
            me.signIn()
        }
        val expected = profile.getString(R.string.core_chat_create_dialog_message_need_mutual_followed)
        TestApp.idleUntil { dialogMessage() == expected }
        assertEquals(expected, dialogMessage())
        assertEquals(0, get<CorePreferences>().chatRoomCreatingCount)
        assertNull(shadowOf(profile).peekNextStartedActivity())
    }

    /**
     * Nobody has written in the fresh room yet, so the image button answers with the media-limit
     * dialog instead of a picker.
     */
    @Test fun imagesWaitUntilTheOpponentHasWritten() {
        val (_, _, roomId) = ChatUser.withRoom("Ken", "Lea")
        val chat = openChat(roomId)
        chat.findViewById<View>(R.id.sendImageButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(chat.getString(R.string.core_chat_media_limit_send), dialogMessage())
    }

    /**
     * Reopens the room in the same process after back is pressed. An empty backend list shows the
     * draft was kept locally and never sent.
     */
    @Test fun draftIsKeptWhenLeavingTheRoomAndShownOnReturn() {
        val (_, _, roomId) = ChatUser.withRoom("Uta", "Vic")
        val chat = openChat(roomId)
        chat.findViewById<EditText>(R.id.messageEditText).setText("half written")
        chat.onBackPressed()
        assertEquals("half written", openChat(roomId).findViewById<EditText>(R.id.messageEditText).text.toString())
        assertTrue(ChatUser.backendTexts(roomId).isEmpty())
    }

    /**
     * The opponent writes first, which is the condition for the block. The two backend settings
     * only reach the app once the config is fetched. Messages are loaded before the room opens so
     * the screen sees the opponent's message. The finally block turns both settings off, since the
     * backend is shared by every test in the class.
     */
    @Test fun forcedIdCheckBlocksTheInputOnceTheOpponentHasWritten() {
        val (me, other, roomId) = ChatUser.withRoom("Oto", "Pia")
        other.signIn()
        get<AppApi>().sendMessage(roomId, "text", "hi Oto").blockingGet()
        me.signIn()
        val backend = StubBackend.backend()
        backend.setSetting("is_id_card_check_required_blocker_view_enabled", "1")
        backend.setSetting("is_id_card_check_forced", "1")
        try {
            get<ConfigSyncer>().fetchAppConfig().blockingGet()
            TestApp.await(get<ChatInteractor>().getMessages(roomId, null, null))
            val chat = openChat(roomId)
            assertEquals(View.GONE, chat.findViewById<View>(R.id.layoutInput).visibility)
            assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.layoutInputBlock).visibility)
            assertEquals(chat.getString(R.string.id_card_check_chat_required_title_required),
                chat.findViewById<TextView>(R.id.textChatInputBlockStatusTitle).text.toString())
        } finally {
            backend.setSetting("is_id_card_check_required_blocker_view_enabled", "0")
            backend.setSetting("is_id_card_check_forced", "0")
        }
    }

    /**
     * The first send checks that the text reached the backend and that the input was cleared. The
     * test then waits until BanWordChecker matches "chatbanned", so the second send is judged
     * against a loaded word list. The refused text must leave the backend list unchanged.
     */
    @Test fun job42TextMessageReachesTheRoomAndABanWordIsRefused() {
        val (_, _, roomId) = ChatUser.withRoom("Aki", "Ren")
        val chat = openChat(roomId)
        send(chat, "hello Ren")
        TestApp.idleUntil { ChatUser.backendTexts(roomId) == listOf("hello Ren") }
        assertEquals(listOf("hello Ren"), ChatUser.backendTexts(roomId))
        assertEquals("", chat.findViewById<EditText>(R.id.messageEditText).text.toString())

        TestApp.idleUntil { get<BanWordChecker>().containsBanWord("chatbanned") }
        send(chat, "you chatbanned person")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(chat.getString(R.string.core_chat_dialog_ban_word), dialogMessage())
        assertEquals(listOf("hello Ren"), ChatUser.backendTexts(roomId))
    }

    @Test fun job78DraftIsKeptForTheNextStartOfTheApp() {
        val (_, _, roomId) = ChatUser.withRoom("Kai", "Emi")
        val chat = openChat(roomId)
        chat.findViewById<EditText>(R.id.messageEditText).setText("see you at")
        chat.onBackPressed()
        TestApp.restart() // storageModule builds a new RealmChatRepository on the same Realm file
        assertEquals("see you at", openChat(roomId).findViewById<EditText>(R.id.messageEditText).text.toString())
    }

    /**
     * Registers MediaImages as the media store, so inserts through any resolver reach it. The
     * opponent sends a two-byte JPEG as an image message, and the signed-in user loads it locally
     * before the room opens. Robolectric's choreographer is paused before the activity starts, and
     * the waits use stepUntil rather than idleUntil.
     */
    @Test fun job43ScreenshotOfAViewOnceImageIsReportedToTheRoom() {
        Robolectric.buildContentProvider(MediaImages::class.java).create(MediaStore.AUTHORITY)
        val (me, other, roomId) = ChatUser.withRoom("Ima", "Jun")
        other.signIn()
        get<AppApi>().sendMessage(roomId, "image", "", byteArrayOf(1, 2).toRequestBody("image/jpeg".toMediaType())).blockingGet()
        me.signIn()
        TestApp.await(get<ChatInteractor>().getMessages(roomId, null, null))
        ShadowChoreographer.setPaused(true)
        val chat = openChat(roomId)
        val list = chat.findViewById<RecyclerView>(R.id.recycleView)
        // measure(0, 0) passes unspecified specs, and the list is then laid out at 1080 by 1920 so
        // the image row gets bound.
        val image = { list.measure(0, 0); list.layout(0, 0, 1080, 1920); list.findViewById<View>(ViewResourceIds.mediaLayout) }
        TestApp.stepUntil { image() != null }
        image().performClick()
        // The click only records the viewer's intent, so the test builds LimitImageViewerActivity
        // from it.
        val viewer = Robolectric.buildActivity(LimitImageViewerActivity::class.java, shadowOf(chat).nextStartedActivity).setup()
        // Runs pending work on every looper whose thread is named ScreenshotObserver, so anything
        // the viewer posted there has run before the image row is inserted.
        ShadowLooper.getAllLoopers().filter { it.thread.name == "ScreenshotObserver" }.forEach { shadowOf(it).idle() }
        viewer.get().contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DATA, "/sdcard/Pictures/Screenshots/Screenshot_1.png")
            put(MediaStore.Images.Media.DISPLAY_NAME, "Screenshot_1.png")
            put(MediaStore.Images.Media.DATE_ADDED, 1L)
        })
        // Reads the room's message types from the backend on each call. The assertion message
        // prints the whole list if the warning is missing.
        val types = { get<AppApi>().getMessages(roomId).blockingGet().messages.map { it.messageType } }
        TestApp.stepUntil { "screenshot_warning" in types() }
        assertTrue(types().toString(), "screenshot_warning" in types())
    }
}
