/*
 * Turns each incoming Firebase message into a JSON object and hands it to PushNotifier for
 * display. When the token is refreshed, it also registers the new token for the signed-in user.
 */
package jp.bralevio.android.core.fcm

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import app.logging.ignoreResult
import app.logging.Logger
import jp.bralevio.android.core.user.UserRepository
import org.koin.android.ext.android.inject

class PushNotificationService : FirebaseMessagingService() {

    private val userInteractor: UserRepository by inject()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Sender, recipient, type and data are logged only at logger level 2 or higher.
        if (Logger.level() >= 2) {
            Log.d(
                Logger.tag(this),
                Logger.format("From: ${remoteMessage.from}\nTo: ${remoteMessage.to}\nType: ${remoteMessage.messageType}\nMessage: ${remoteMessage.data}")
            )
        }
        // The JSON string under the "default" data key comes first; asJsonObject throws if it is
        // not a JSON object.
        val pushNotificationData =
            remoteMessage.data["default"]?.let { raw ->
                Gson().fromJson(raw, JsonElement::class.java).asJsonObject
            }
                ?: JsonObject().apply {
                    // With no "default" key, the notification title and body become user_nickname
                    // and message, and the object stays empty if both are missing.
                    val notification = remoteMessage.notification
                    notification?.title?.let { title -> addProperty("user_nickname", title) }
                    notification?.body?.let { body -> addProperty("message", body) }
                }
        PushNotifier().showNotification(this, pushNotificationData)
    }

    /**
     * The token is registered only when a current user exists, and the result of the call is
     * ignored.
     */
    override fun onNewToken(token: String) {
        userInteractor.currentUser
            ?.apply {
                userInteractor.registerPushToken(token)
                    .subscribe()
                    .ignoreResult()
            }
    }
}
