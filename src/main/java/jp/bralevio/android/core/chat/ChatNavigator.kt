package jp.bralevio.android.core.chat

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import jp.bralevio.android.core.model.realm.Message
import java.io.File

/**
 * **Navigator** of the chat screen.
 */
interface ChatNavigator {

    /**
     * Finish the screen.
     */
    fun finishScreen()

    /**
     * Open a user details screen for specified ID.
     */
    fun openUser(id: Long)

    /**
     * Handle back pressed actions.
     */
    fun onBackPressed()

    /**
     * Open a screen for given call ID.
     */
    fun openCall(callId: Long)

    /**
     * Shows the room's menu (block, report).
     */
    fun showDialog(fragmentManager: FragmentManager)

    /**
     * Copy the text to the system clipboard.
     */
    fun copyText(text: String)

    /**
     * Send share intent to the system.
     */
    fun shareFile(context: Context, message: Message, file: File?)

    /**
     * Shows the soft keyboard.
     */
    fun showKeyboard()

    /**
     * Hides the soft keyboard.
     */
    fun hideKeyboard()
    
    /**
     * Open the web based on the specific URL [url].
     */
    fun openUrl(url: String)

    /**
     * Returns the current chat state, which showState can later set again.
     */
    val state: ChatCheckType?

    fun showState(state: ChatCheckType)

    fun refresh()

    /**
     * Open the camera.
     */
    fun showCamera()

    /**
     * Open the gallery.
     */
    fun showGallery()

    /**
     * Scrolls the message list to the newest end.
     */
    fun scrollToBottom()

    /**
     * Resend a message.
     */
    fun resendMessage(message: Message)

    /**
     * Deletes the given message.
     */
    fun deleteMessage(message: Message)

    /**
     * Asks to start a call, after the microphone permission is granted in [activity].
     */
    fun showAlert(activity: AppCompatActivity)
}
