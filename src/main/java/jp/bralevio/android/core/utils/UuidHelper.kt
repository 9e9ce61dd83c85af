package jp.bralevio.android.core.utils

import android.content.Context
import com.google.gson.JsonSyntaxException
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.UUID

/**
 * The device's install UUID: made once, kept in the app's preferences, and sent to the server as
 * the device's identity.
 */
object UuidHelper {
    private const val PREFERENCES_NAME = "jp.bralevio.android.core.uuid"
    private const val KEY_UUID = "uuid"

    fun getUuid(context: Context): String {
        val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        return preferences.getString(KEY_UUID, null) ?: UUID.randomUUID().toString().also {
            preferences.edit().putString(KEY_UUID, it).apply()
        }
    }

    fun uuid(context: Context): String = getUuid(context)

    /**
     * Reads a snake_case JSON body such as an error response; malformed JSON gives null.
     */
    fun <T> fromJson(json: String, type: Class<T>): T? =
        try {
            gsonForRealm(true).fromJson(json, type)
        } catch (e: JsonSyntaxException) {
            null
        }

    /**
     * The first IPv4 address of an interface that is up and not loopback, or "" with none.
     */
    fun ipAddress(): String =
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .filter { it.isUp && !it.isLoopback }
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { it is Inet4Address }
            ?.hostAddress
            .orEmpty()
}
