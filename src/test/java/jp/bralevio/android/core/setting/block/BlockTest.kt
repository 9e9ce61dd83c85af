/*
 * Tests blocking from both sides against the stub backend: the confirm dialog from
 * UserBlockController, and the blocked list opened through appSettings.openBlockList together with
 * its unblock action. Both tests sign up two users so that the second one does the blocking. Each
 * test checks the outcome through AppApi.getBlockedUsers rather than through screen state alone.
 */
package jp.bralevio.android.core.setting.block

import android.content.DialogInterface
import android.os.Looper
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.R
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.common.UserBlockController
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.user.UserRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs 55 and 56: block a user from the confirm dialog; the blocked list (AppNavigator.openBlockList) and unblock. */
@RunWith(RobolectricTestRunner::class)
class BlockTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    /**
     * A getter, so each use reads the Koin context that is current at that moment.
     */
    private val api get() = GlobalContext.get().get<AppApi>()

    /** Signs up the one to block, then the current user; returns the first. */
    private fun twoUsers(): User {
        val users = GlobalContext.get().get<UserRepository>()
        val other = TestApp.await(users.createUser("Rin", 1, 25, "Tokyo", null, null)).user!!
        TestApp.await(users.createUser("Sora", 0, 27, "Tokyo", null, null))
        return other
    }

    @Test fun job55ConfirmingTheDialogBlocksOnTheServer() {
        val other = twoUsers()
        val screen = Robolectric.buildActivity(BlockingActivity::class.java).setup().get()
        var blocked = false
        // The callback only flips the flag, which the test waits on after the dialog's positive
        // button is clicked.
        GlobalContext.get().get<UserBlockController> { parametersOf(screen) }.showBlockDialog(other, false) { blocked = true }
        // Idling the main looper lets the dialog show, so getLatestDialog below finds it.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestApp.idleUntil { blocked }
        assertTrue(blocked)
        assertEquals(listOf(other.id), TestApp.await(api.getBlockedUsers(0)).users.map { it.id })
    }

    @Test fun job56BlockListShowsTheUserAndUnblocks() {
        val other = twoUsers()
        // The block is made directly through the API, so this test depends only on the list screen
        // and not on the dialog.
        api.blockUser(other.id).blockingAwait()
        val host = Robolectric.buildActivity(BlockingActivity::class.java).setup().get()
        host.appSettings.openBlockList()
        // openBlockList starts an activity, and its intent is caught here and used to build the
        // list screen.
        val intent = shadowOf(host).nextStartedActivity
        val screen = Robolectric.buildActivity(BlockingActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(ViewResourceIds.recyclerView)
        TestApp.idleUntil { list.adapter!!.itemCount > 0 }
        // The RecyclerView has no size until it is measured and laid out, and without that step
        // findViewHolderForAdapterPosition finds no holder.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView as ViewGroup
        assertEquals("Rin", row.findViewById<android.widget.TextView>(R.id.textNickname).text.toString())
        row.findViewById<android.view.View>(R.id.textSlideAction).performClick()
        // Polls the server until the block list comes back empty after the slide action is
        // clicked.
        TestApp.idleUntil { TestApp.await(api.getBlockedUsers(0)).users.isEmpty() }
        assertTrue(TestApp.await(api.getBlockedUsers(0)).users.isEmpty())
    }
}
