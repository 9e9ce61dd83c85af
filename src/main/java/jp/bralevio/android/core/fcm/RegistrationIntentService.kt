/*
 * Fetches the Firebase Instance ID token in a background IntentService and posts it, with device
 * and app details, to the app server through the injected AppApi. It also stores the token in
 * default shared preferences under "token" and sends a local "registrationComplete" broadcast.
 * onHandleIntent only registers a success listener, so the upload, the save and the broadcast all
 * happen later inside that listener. On Android O and above the service puts itself in the
 * foreground from onCreate.
 */
package jp.bralevio.android.core.fcm

import android.app.IntentService
import android.app.Notification
import android.content.Intent
import android.os.Build
import android.preference.PreferenceManager
import android.util.Log

import com.google.firebase.iid.FirebaseInstanceId

import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.utils.UuidHelper

import org.koin.android.ext.android.inject
import io.reactivex.schedulers.Schedulers

class RegistrationIntentService : IntentService("RegIntentService") {

  companion object {
    val topics = arrayOf("global")
  }

  private val api: AppApi by inject()
  private val appConfig: AppConfig by inject()

  override fun onCreate() {
    super.onCreate()
    // On API 26 and above the service is promoted to the foreground with a bare notification, id
    // 1, on the "channel_others" channel.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val notification = Notification.Builder(this, "channel_others")
          .build()
      startForeground(1, notification)
    }
  }

  override fun onHandleIntent(intent: Intent?) {
    try {
      // Request a token from Firebase Instance ID
      val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
      val instanceID = FirebaseInstanceId.getInstance()
      // The listener runs asynchronously, after onHandleIntent has returned: it starts the send, saves
      // the token and only then announces completion, so a failed request announces nothing.
      instanceID.instanceId.addOnSuccessListener { token ->
        sendToken(token.token)
        // Save the state
        sharedPreferences.edit().putString("token", token.token).apply()
        // Notify that registration has completed.
        val registrationComplete = Intent("registrationComplete")
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete)
      }
    } catch (e: Exception) {
      Log.d("RegIntentService", "Failed to complete token refresh", e)
    }
  }

  private fun sendToken(token: String?) {
    // A null token is sent as an empty string; the request is subscribed on the IO scheduler and
    // its outcome is only logged.
    api.sendToken(token.orEmpty(),
        "android",
        UuidHelper.getUuid(this),
        Build.VERSION.RELEASE,
        appConfig.appVersion,
        appConfig.appNameForAppServer
    )
        .subscribeOn(Schedulers.io())
        .subscribe({ Log.d("RegIntentService", "Send token success") }, {
          Log.d("RegIntentService", "Send token failed.", it)
        })
  }

}
