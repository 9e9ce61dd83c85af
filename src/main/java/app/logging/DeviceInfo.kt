/*
 * Collects device and app facts from a Context. Model, OS version and app version are read once at
 * construction. The other properties query the system on every access, so their values can change
 * between reads.
 */
package app.logging

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Point
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.content.getSystemService
import java.util.Locale
import jp.bralevio.android.core.utils.UuidHelper
import jp.bralevio.android.utils.view.Size
import jp.bralevio.android.utils.view.getVersionCode
import jp.bralevio.android.utils.view.getVersionName

/**
 * 端末とアプリの情報
 */
class DeviceInfo constructor(val context: Context) {
    val model = Build.MODEL
    val osVersion = Build.VERSION.RELEASE
    val appVersionName = context.getVersionName()
    val appVersionCode = context.getVersionCode()

    init {
        @Suppress("UNUSED_VARIABLE")
        val labelRes = context.applicationInfo.labelRes
    }

    val androidId: String
        @SuppressLint("HardwareIds")
        get() = Settings
            .Secure
            .getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /**
     * FEATURE_CAMERA reports a back-facing camera, so a device with only a front camera gives
     * false.
     */
    fun hasCamera() = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)

    /**
     * The install UUID (UuidHelper), the device's identity towards the servers.
     */
    val uuid: String
        get() = UuidHelper.getUuid(context)

    /**
     * uuid(), deviceId and uuid all return the same value, fetched from UuidHelper on each read.
     */
    fun uuid(): String = uuid

    val deviceId: String
        get() = uuid

    val language: String
        get() = Locale.getDefault().language

    val isWifi: Boolean
        get() = isWifiConnected()

    val screenSize: Size
        get() {
            // Throws if no WindowManager is available; the size is in pixels and follows the
            // current rotation.
            val wm = context.getSystemService<WindowManager>()!!
            val size = Point()
            wm.defaultDisplay.getSize(size)
            return Size(size.x, size.y)
        }

    fun copyToClipboard(text: String) {
        val clipboard = ContextCompat.getSystemService(context, ClipboardManager::class.java)
        // Without a clipboard service the text is silently not copied.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
        }
    }

    @SuppressLint("MissingPermission")
    fun isWifiConnected(): Boolean {
        val connMgr = ContextCompat.getSystemService(context, ConnectivityManager::class.java)
        val networkInfo = connMgr?.activeNetworkInfo
        // False when the manager or an active network is missing; true only for a WiFi network
        // that is connected or connecting.
        return networkInfo?.isConnectedOrConnecting == true
            && networkInfo.type == ConnectivityManager.TYPE_WIFI
    }
}
