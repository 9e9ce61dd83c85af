/*
 * Turns FCM data payloads into Android notifications and starts incoming calls from them.
 * showNotification maps the payload's "type" string to a NotificationType, hands call invites to
 * CallManager, then either stops or builds a notification: it picks the title and text, loads the
 * avatar, chooses a channel, attaches a tap intent and, for chats, a quick reply action. Every
 * chat-style notification is posted under the type name as tag and a room-derived id, and
 * cancelNotification and showErrorNotification reuse that same tag and id pair. Call notifications
 * use the fixed pair "call"/0, which the companion's cancelCallNotifications removes. The channel
 * ids passed to the builders are the ones registered in createNotificationChannels.
 */
package jp.bralevio.android.core.fcm

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput
import com.google.gson.JsonObject
import de.greenrobot.event.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.R
import jp.bralevio.android.core.call.CallActivity
import jp.bralevio.android.core.call.CallManager
import jp.bralevio.android.core.chat.ChatActivity
import jp.bralevio.android.core.common.AppNavigator
import jp.bralevio.android.core.config.ActionSheetStyle
import jp.bralevio.android.core.config.BubbleStyle
import jp.bralevio.android.core.event.FcmTypeEvent
import jp.bralevio.android.core.matchcall.MatchCallActivity
import jp.bralevio.android.core.timeline.ConversationActivity
import jp.bralevio.android.core.user.ChatInteractor
import jp.bralevio.android.core.user.UserRepository
import jp.bralevio.android.utils.view.contextDpToPx
import jp.bralevio.android.utils.view.getContextColor
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import app.logging.DisposableUtils
import app.image.ImageLoader

/**
 * FCM push notification processor.
 *
 * Handles:
 * - Parsing push notification payloads
 * - Creating notification channels (Android 8.0+)
 * - Building and displaying Android notifications
 * - Handling incoming calls (WebRTC VoIP)
 * - Posting events to UI layer via EventBus
 */
class PushNotifier : KoinComponent {

    companion object {
        /** The flags of the notifications' and the floating call button's pending intents. */
        fun pendingIntentFlags(): Int = android.app.PendingIntent.FLAG_UPDATE_CURRENT or android.app.PendingIntent.FLAG_IMMUTABLE

        /**
         * Cancel the call notification.
         */
        fun cancelCallNotifications(context: Context) {
            // The tag "call" and id 0 match the pair used by showCallNotification, so this removes
            // whichever call notification, incoming or match, was posted last.
            val manager = NotificationManagerCompat.from(context)
            manager.cancel("call", 0)
        }
    }

    // Lazy DI-injected dependencies
    private val iconProvider: ActionSheetStyle by lazy(LazyThreadSafetyMode.NONE) { get<ActionSheetStyle>() }
    /**
     * Each lazy dependency is resolved from Koin on first access without synchronization, so a
     * lookup only happens when a path actually needs that dependency.
     */
    private val imageHelper: BubbleStyle by lazy(LazyThreadSafetyMode.NONE) { get<BubbleStyle>() }
    private val callManager: CallManager by lazy(LazyThreadSafetyMode.NONE) { get<CallManager>() }
    private val chatInteractor: ChatInteractor by lazy(LazyThreadSafetyMode.NONE) { get<ChatInteractor>() }
    private val userRepository: UserRepository by lazy(LazyThreadSafetyMode.NONE) { get<UserRepository>() }
    private val intentFactory: AppNavigator.IntentFactory by lazy(LazyThreadSafetyMode.NONE) { get<AppNavigator.IntentFactory>() }
    private val preferences: CorePreferences by lazy(LazyThreadSafetyMode.NONE) { get<CorePreferences>() }
    private val settings: FeatureFlags by lazy(LazyThreadSafetyMode.NONE) { get<FeatureFlags>() }

    /**
     * A color resource id, not a color value; every builder resolves it through getContextColor
     * for the given context.
     */
    private val notificationColor: Int = ColorRes.core_primary

    // ========== Reply action ==========

    /**
     * Add quick reply action to notification (Android 7.0+).
     */
    @TargetApi(Build.VERSION_CODES.N)
    private fun addReplyAction(
        context: Context,
        builder: NotificationCompat.Builder,
        roomId: Long,
        title: String,
        message: String,
        bitmap: Bitmap?
    ) {
        // The same string labels both the reply text field and the action button.
        val actionTitle = context.getString(R.string.common_reply)

        // Create RemoteInput for reply text
        val remoteInput = RemoteInput.Builder("key_text_reply")
            .setLabel(actionTitle)
            .build()

        // Create PendingIntent via NotificationActionBroadcastReceiver
        val replyIntent = NotificationActionBroadcastReceiver.createIntent(context, roomId, title, message, bitmap)
        // The request code is the room-derived id, so each room gets its own broadcast
        // PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of an existing one for the same
        // room, so the latest title and message win.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            toNotificationId(roomId),
            replyIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val replyAction = NotificationCompat.Action.Builder(
            imageHelper.sendIconRes,
            actionTitle,
            pendingIntent
        ).apply {
            // The typed reply comes back in the RemoteInput results bundle under "key_text_reply",
            // the result key given to RemoteInput.Builder above.
            addRemoteInput(remoteInput)
        }.build()

        // The icon for this action comes from imageHelper.sendIconRes.
        builder.addAction(replyAction)
    }

    // ========== Content intent ==========

    /**
     * Create intent for notification tap action.
     */
    private fun createContentIntent(context: Context, data: JsonObject): Intent? {
        // Re-parses the type from the same payload, so it always agrees with the type that
        // showNotification computed.
        val type = parseNotificationType(data)
        var result: Intent? = null

        when (type) {
            NotificationType.MESSAGE -> {
                if (data.get("room_id") != null) {
                    val roomId = data.get("room_id")!!.asLong

                    // The room is awaited (the push service calls this off the main thread): a chat
                    // intent once getChatRoom succeeds, the main intent when it fails.
                    val isOk = chatInteractor.getChatRoom(roomId)
                        .map { true }
                        .onErrorReturnItem(false)
                        .blockingGet()

                    // blockingGet holds the calling thread until getChatRoom finishes; an error
                    // becomes false, so result stays null and the fallback below applies.
                    if (isOk) {
                        result = intentFactory.getChatIntent(context, roomId, true)
                    }
                }
            }

            // REPLY and LIKE open the post named by post_id; without a post_id they fall back to
            // the main screen.
            NotificationType.REPLY, NotificationType.LIKE -> {
                if (data.get("post_id") != null) {
                    val postId = data.get("post_id")!!.asLong
                    result = ConversationActivity.createIntent(context, postId)
                }
            }

            // ACTIVITY also covers "screenshot" payloads that carry no room_id, as mapped in
            // parseNotificationType.
            NotificationType.ACTIVITY, NotificationType.FOLLOW_ACCEPTED -> {
                result = intentFactory.getMainIntent(context, AppNavigator.MainTab.ACTIVITY)
            }

            NotificationType.FOLLOW_REQUEST -> {
                result = intentFactory.getFollowRequestsIntent(context)
            }

            NotificationType.FOLLOW -> {
                // Passes currentUser exactly as the repository holds it when the notification is
                // built.
                result = intentFactory.getFollowUsersIntent(context, false, userRepository.currentUser)
            }

            // FOOTPRINT covers both "footprint" and "daily_footprints".
            NotificationType.FOOTPRINT -> {
                result = intentFactory.getMainIntent(context, AppNavigator.MainTab.FOOTPRINT)
            }

            else -> {}
        }

        // Types with no branch, such as UNKNOWN and WEBRTC_CALL, and any branch that left result
        // null, open the main screen with no tab argument.
        return result ?: intentFactory.getMainIntent(context)
    }

    /**
     * Only a MESSAGE with a room_id gets a room-derived id; every other payload gets 0. For
     * example, a message in room 42 is posted as ("MESSAGE", 42), while two LIKE payloads both use
     * ("LIKE", 0), so the second replaces the first.
     */
    private fun getRoomNotificationId(data: JsonObject): Int {
        val type = parseNotificationType(data)
        var roomId: Long? = null

        when (type) {
            NotificationType.MESSAGE -> {
                if (data.get("room_id") != null) {
                    roomId = data.get("room_id")!!.asLong
                }
            }
            else -> {}
        }

        return if (roomId != null) toNotificationId(roomId) else 0
    }

    /**
     * Get the name of the notification type, used as notification tag and group.
     */
    private fun getTypeName(type: NotificationType): String = type.name

    /**
     * Parse notification type from FCM data.
     */
    private fun parseNotificationType(data: JsonObject): NotificationType {
        // Stays UNKNOWN when "type" is missing or holds an unlisted value.
        var result = NotificationType.UNKNOWN
        val value = data.getAsJsonPrimitive("type")?.asString
            ?: return result

        // "screenshot" is the only value whose result depends on another field: with a room_id it
        // is treated as a chat message, otherwise as activity.
        when (value) {
            "message" -> result = NotificationType.MESSAGE
            "screenshot" -> {
                if (data.get("room_id") != null) {
                    result = NotificationType.MESSAGE;
                } else {
                    result = NotificationType.ACTIVITY;
                }
            }
            "reply" -> result = NotificationType.REPLY
            "like" -> result = NotificationType.LIKE
            "follow_request" -> result = NotificationType.FOLLOW_REQUEST
            "follow_accepted" -> result = NotificationType.FOLLOW_ACCEPTED
            "follow" -> result = NotificationType.FOLLOW
            "footprint" -> result = NotificationType.FOOTPRINT
            "daily_footprints" -> result = NotificationType.FOOTPRINT
            "invite_call" -> result = NotificationType.WEBRTC_CALL
            else -> {}
        }

        return result
    }

    // ========== Event handlers ==========

    /**
     * Handle incoming WebRTC call notification.
     */
    private fun handleIncomingCall(data: JsonObject, type: NotificationType) {
        if (type == NotificationType.WEBRTC_CALL) {
            // A missing user_id or room_id becomes 0, and the check below then skips the call
            // entirely.
            val userId = if (data.get("user_id") != null) data.get("user_id")!!.asLong else 0L
            val roomId = if (data.get("room_id") != null) data.get("room_id")!!.asLong else 0L

            if (roomId != 0L && userId != 0L) {
                // subscribeOn(io) runs the subscription work off the calling thread and observeOn
                // moves downstream signals to the main thread. subscribe() has no handlers, and
                // the Disposable is handed to DisposableUtils.trackSubscription.
                callManager.startIncomingCall(roomId, userId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe()
                    .let { DisposableUtils.trackSubscription(it) }
            }
        }
    }

    /**
     * Handle reply notification - set unread notification flag.
     */
    private fun onReplyReceived(type: NotificationType) {
        if (type == NotificationType.REPLY) {
            // Set only for REPLY and only after the notification is posted; REPLY is never
            // suppressed by shouldShowNotification.
            preferences.hasUnreadNotifications = true
        }
    }

    /**
     * Check if notification should be displayed.
     * Suppress message notifications when user is already in that chat room,
     * and call notifications altogether.
     */
    private fun shouldShowNotification(data: JsonObject, type: NotificationType): Boolean {
        // Runs after handleIncomingCall, so a call invite still starts the call even though no
        // notification is shown for it here.
        return when (type) {
            NotificationType.MESSAGE -> {
                val roomId = data.get("room_id")
                // A MESSAGE is shown only when its room differs from the room currently open in
                // ChatActivity; one without a room_id is shown (its tap opens the main screen).
                roomId == null || roomId.asLong != ChatActivity.openedRoomId
            }
            NotificationType.WEBRTC_CALL -> false
            else -> true
        }
    }

    // ========== Notification display ==========

    /**
     * Show call notification (incoming/match call).
     */
    private fun showCallNotification(context: Context, titleRes: Int, intent: Intent) {
        // Call notifications always use the app label as title, with the message taken from the
        // given string resource.
        val contentTitle = context.getString(context.applicationInfo.labelRes)
        val builder = NotificationCompat.Builder(context, "channel_others").apply {
            setSmallIcon(iconProvider.titleRes)
            setContentTitle(contentTitle)
            setContentText(context.getString(titleRes))
            setAutoCancel(true)
            setColor(context.getContextColor(notificationColor))
            // The request code is always 0. CallActivity and MatchCallActivity intents differ by
            // target, so they yield separate PendingIntents.
            setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
        }

        val notificationManager = NotificationManagerCompat.from(context)
        // The fixed tag and id mean a new call notification replaces the previous one.
        notificationManager.notify("call", 0, builder.build())
    }

    /**
     * Show notification from FCM data payload.
     */
    fun showNotification(context: Context, data: JsonObject) {
        val type = parseNotificationType(data)

        // Handle incoming calls
        handleIncomingCall(data, type)
        // Returning here also skips onReplyReceived and the FcmTypeEvent post, so suppressed
        // payloads produce no UI event.
        if (!shouldShowNotification(data, type)) return

        val typeName = getTypeName(type)
        // A missing message becomes "", which gives an empty content text.
        val message = if (data.has("message")) data.getAsJsonPrimitive("message").asString else ""
        val userNickname = if (data.has("user_nickname")) data.getAsJsonPrimitive("user_nickname") else null

        val contentTitle: String
        var contentText: String

        // FOOTPRINT always uses the app label as title, even when a nickname is present.
        if (userNickname == null || type == NotificationType.FOOTPRINT) {
            contentTitle = context.getString(context.applicationInfo.labelRes)
            contentText = message
        } else {
            // Example: nickname "Aki" and message "Aki: hello" give the title "Aki" and, after
            // replace and trim, the text "hello"; a message without that prefix is kept as is.
            contentTitle = userNickname.asString
            // Strip the "nickname:" prefix from the message text
            contentText = if (message.startsWith("$contentTitle:")) {
                message.replace("$contentTitle:", "").trim { it <= ' ' }
            } else message
        }
        // user_icon must be present and not JSON null before asString is read.
        val userIcon = if (data.get("user_icon") != null && !data.get("user_icon").isJsonNull) {
            data.get("user_icon").asString
        } else null
        // Declared as a var outside the builder because it is assigned inside apply and later
        // passed on to the reply action.
        var avatarBitmap: Bitmap? = null

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // Build notification
        val channelId = when (type) {
            // These channel ids must match the ones registered in createNotificationChannels for
            // the notification to be shown on Android 8.0 and later.
            NotificationType.MESSAGE -> "channel_chat"
            NotificationType.REPLY -> "channel_reply"
            NotificationType.FOOTPRINT -> "channel_footprint"
            else -> "channel_others"
        }

        val builder = NotificationCompat.Builder(context, channelId).apply {
            setSmallIcon(iconProvider.titleRes)
            setContentTitle(contentTitle)
            setContentText(contentText)
            setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
            setSound(defaultSoundUri)
            setAutoCancel(true)
            setColor(context.getContextColor(notificationColor))

            // Load avatar bitmap
            if (!userIcon.isNullOrEmpty()) {
                // The bitmap is fetched on the calling thread before the notification is posted,
                // scaled to 100dp converted to pixels.
                avatarBitmap = ImageLoader.withContext(context)
                    .getBitmapFromUrl(userIcon, true, context.contextDpToPx(100f))
                if (avatarBitmap != null) {
                    // The !! is needed because avatarBitmap is a var captured by the lambda, so
                    // Kotlin cannot smart-cast it after the null check.
                    setLargeIcon(avatarBitmap!!)
                }
            }

            // The group name equals the tag used in notify, so notifications of one type are
            // bundled together.
            setGroup(typeName)
            // "social" is the value of Notification.CATEGORY_SOCIAL.
            setCategory("social")
            // On Android 8.0 and later the channel importance governs instead of this priority.
            setPriority(1) // Priority HIGH
        }

        // The same id serves as the tap PendingIntent's request code, so each chat room keeps its
        // own tap intent.
        val notificationId = getRoomNotificationId(data)
        val intent = createContentIntent(context, data)
        if (intent != null) {
            // CLEAR_TOP closes any activities above an existing instance of the target, so the tap
            // does not stack a duplicate chat screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            builder.setContentIntent(PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT))
        }

        // reply action
        val enableAds: Boolean = settings.showAds
        // No current user counts as not verified.
        val isVerified: Boolean = userRepository.currentUser?.idVerified ?: false
        // The reply button is added only on Android 7.0+, only for MESSAGE, and only when ads are
        // off or the user is id-verified. For example, showAds true with an unverified user gives
        // no reply button.
        if (
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                type == NotificationType.MESSAGE &&
                (!enableAds || isVerified)
        ) {
            // Without a room_id the reply targets room 0, whose broadcast request code is also 0.
            val roomId = if (data.get("room_id") != null) data.get("room_id")!!.asLong else 0L
            addReplyAction(context, builder, roomId, contentTitle, contentText, avatarBitmap)
        }

        val notificationManager = NotificationManagerCompat.from(context)
        // The tag and id pair is what cancelNotification must receive to remove it, e.g.
        // cancel(context, "MESSAGE", 42).
        notificationManager.notify(typeName, notificationId, builder.build())

        onReplyReceived(type)

        // Post event to UI layer
        EventBus.getDefault().post(FcmTypeEvent(type))
    }

    // ========== Channel creation ==========

    /**
     * Create notification channels for Android 8.0+.
     */
    fun createNotificationChannels(context: Context) {
        // Register channels
        val channels = arrayListOf(
            NotificationChannel(
                "channel_chat",
                context.getString(R.string.core_push_notification_channel_chat),
                4 /** NotificationManager.IMPORTANCE_HIGH */
            ),
            NotificationChannel(
                "channel_reply",
                context.getString(R.string.core_push_notification_channel_reply),
                4 /** NotificationManager.IMPORTANCE_HIGH */
            ),
            NotificationChannel(
                "channel_footprint",
                context.getString(R.string.core_push_notification_channel_footprint),
                3 /** NotificationManager.IMPORTANCE_DEFAULT */
            ),
            NotificationChannel(
                "channel_others",
                context.getString(R.string.core_push_notification_channel_others),
                3 /** NotificationManager.IMPORTANCE_DEFAULT */
            )
        )

        // The as? cast yields null instead of throwing, and the call below is then skipped.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        // Registers all four channel ids that the builders in this class post to.
        notificationManager?.createNotificationChannels(channels)
    }

    // ========== Cancel/dismiss ==========

    /**
     * Cancel a specific notification.
     */
    fun cancelNotification(context: Context, tag: String, roomId: Long) {
        val manager = NotificationManagerCompat.from(context)
        // Uses the same room-to-id mapping as showNotification; the tag is a type name such as
        // "MESSAGE".
        manager.cancel(tag, toNotificationId(roomId))
    }

    fun cancel(context: Context, tag: String, roomId: Long) = cancelNotification(context, tag, roomId)

    // ========== Public API ==========

    /**
     * Show incoming call notification.
     */
    fun showIncomingCallNotification(context: Context, callMessageRes: Int) {
        // An explicit intent to CallActivity with no extras.
        val intent = Intent(context, CallActivity::class.java)
        showCallNotification(context, callMessageRes, intent)
    }

    /**
     * Show match call notification.
     */
    fun showMatchCallNotification(context: Context, matchCallMessageRes: Int) {
        val intent = MatchCallActivity.createRejoinIntent(context)
        showCallNotification(context, matchCallMessageRes, intent)
    }

    /**
     * Show a chat notification with a reply action and the given error messages
     * as remote input history.
     */
    @TargetApi(Build.VERSION_CODES.N)
    fun showErrorNotification(
        context: Context,
        errorMessages: Array<String>,
        roomId: Long,
        contentTitle: String,
        contentText: String,
        senderIcon: Bitmap?
    ) {
        // addReplyAction runs on this second PushNotifier instance, which resolves its own lazy
        // dependencies through Koin.
        val notificationDelegate = PushNotifier()
        // Posting under "MESSAGE" and the room id replaces the chat notification that
        // showNotification posted for the same room.
        val typeName = getTypeName(NotificationType.MESSAGE)

        val contentIntent = intentFactory.getChatIntent(context, roomId, true).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        // Unlike showNotification, no sound, priority or avatar download is set here; the sender
        // icon is taken as given.
        val builder = NotificationCompat.Builder(context, "channel_chat").apply {
            setSmallIcon(iconProvider.titleRes)
            setContentTitle(contentTitle)
            setContentText(contentText)
            setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
            setAutoCancel(true)
            setColor(context.getContextColor(notificationColor))
            setGroup(typeName)
            setCategory("social")
            if (senderIcon != null) {
                setLargeIcon(senderIcon)
            }
            // Uses the same request code as showNotification's tap intent for this room, so
            // FLAG_UPDATE_CURRENT updates that PendingIntent.
            setContentIntent(
                PendingIntent.getActivity(
                    context,
                    toNotificationId(roomId),
                    contentIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        }

        // Add reply action (Android 7.0+)
        notificationDelegate.addReplyAction(context, builder, roomId, contentTitle, contentText, senderIcon)

        // Show the error messages as reply history
        builder.setRemoteInputHistory(errorMessages)

        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.notify(typeName, toNotificationId(roomId), builder.build())
    }

    // ========== Utility ==========

    private fun toNotificationId(roomId: Long): Int = roomId.toInt()
}
