/*
 * Handles the direct-reply action on a chat notification by reading the typed reply, blocking it
 * if it contains a banned word, and otherwise sending it to the room as a text message.
 * createIntent packs the room id, title, text and icon as extras, and onReceive reads them back so
 * it can rebuild the notification as an error notice. If the send succeeds, the room's MESSAGE
 * notification is cancelled; if the check or the send fails, an error notification repeats the
 * typed reply.
 */
package jp.bralevio.android.core.fcm

import android.annotation.TargetApi
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import androidx.core.app.RemoteInput
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.common.BanWordChecker
import jp.bralevio.android.core.model.realm.Message
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import io.reactivex.schedulers.Schedulers

@TargetApi(Build.VERSION_CODES.N)
class NotificationActionBroadcastReceiver : BroadcastReceiver(), KoinComponent {

  private val api: AppApi by inject()

  private val banWordChecker: BanWordChecker by inject()

  override fun onReceive(context: Context, intent: Intent) {
    when (intent.action) {
      ACTION_CHAT_DIRECT_REPLY -> {
        // With no reply text under KEY_TEXT_REPLY, the broadcast is ignored.
        val remoteInput = RemoteInput.getResultsFromIntent(intent)?.getCharSequence(KEY_TEXT_REPLY)?.toString() ?: return
        val notifier = PushNotifier()
        // Zero is the default for a missing extra, so a room id of 0 is treated as absent and the
        // reply is dropped.
        val roomId = intent.getLongExtra(EXTRA_ROOM_ID, 0).takeIf { it != 0L } ?: return
        val contentTitle = intent.getStringExtra(EXTRA_CONTENT_TITLE)
        val contentText = intent.getStringExtra(EXTRA_CONTENT_TEXT)
        val userIcon = intent.getParcelableExtra<Bitmap>(EXTRA_USER_ICON)
        // A banned word stops the send, and the error notification carries the reason string plus
        // the typed text.
        if (banWordChecker.containsBanWord(remoteInput)) {
          notifier.showErrorNotification(
            context,
            arrayOf(
              context.getString(StringResources.core_push_notification_direct_reply_ban_word),
              remoteInput
            ),
            roomId,
            contentTitle,
            contentText,
            userIcon
          )
          return
        }
        // The send runs on the io scheduler and its callbacks run on the main thread.
        api.sendMessage(
          roomId = roomId,
          type = Message.MESSAGE_TYPE_TEXT,
          content = remoteInput
        )
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
            { _ ->
              notifier.cancelNotification(context, NotificationType.MESSAGE.name, roomId)
            },
            {
              // On failure, the same error notification is shown with the failure string, so the
              // unsent reply stays visible.
              notifier.showErrorNotification(
                context,
                arrayOf(
                  context.getString(StringResources.core_push_notification_direct_reply_fail),
                  remoteInput
                ),
                roomId,
                contentTitle,
                contentText,
                userIcon
              )
            }
          )
      }
    }
  }

  companion object {

    /**
     * The receiver reads intents with these keys, and createIntent writes them, so both sides must
     * use the same values.
     */
    private const val ACTION_CHAT_DIRECT_REPLY = "ACTION_CHAT_DIRECT_REPLY"
    private const val KEY_TEXT_REPLY = "key_text_reply"
    private const val EXTRA_ROOM_ID = "extra_room_id"
    private const val EXTRA_CONTENT_TITLE = "extra_content_title"
    private const val EXTRA_CONTENT_TEXT = "extra_content_text"
    private const val EXTRA_USER_ICON = "extra_user_icon"

    fun createIntent(
      context: Context,
      roomId: Long,
      contentTitle: String,
      contentText: String,
      userIcon: Bitmap?
    ): Intent = Intent(
      context,
      NotificationActionBroadcastReceiver::class.java
    ).apply {
      // The action must match ACTION_CHAT_DIRECT_REPLY, or onReceive's when branch does nothing.
      action = ACTION_CHAT_DIRECT_REPLY
      putExtra(EXTRA_ROOM_ID, roomId)
      putExtra(EXTRA_CONTENT_TITLE, contentTitle)
      putExtra(EXTRA_CONTENT_TEXT, contentText)
      // userIcon may be null, and then onReceive reads back a null icon.
      putExtra(EXTRA_USER_ICON, userIcon)
    }
  }
}
