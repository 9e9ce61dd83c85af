/*
 * Adds headers to every outgoing OkHttp request. It sends an Accept-Language value when the app
 * config enables it and the source returns one, and a Bearer Authorization header when a stored
 * access token exists. A fixed set of device and connection headers is always added. The device
 * description is built once at construction, while the timestamp, connection type, client IP and
 * speed are read anew for each request.
 */
package jp.bralevio.android.core.api.interceptor

import app.logging.DeviceInfo
import app.util.date.DateHelper
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.api.LanguageHeaderSource
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor(
    private val appConfig: AppConfig,
    private val device: DeviceInfo,
    private val corePreferences: CorePreferences,
    private val languageHeaderSource: LanguageHeaderSource
) : Interceptor {

    /**
     * Built at construction, so later screen or language changes are not reflected; the value
     * looks like "<app> <model> Android <os> (1080x1920; <lang>)".
     */
    private val deviceInfo = getDeviceInfo()

    @Volatile
    var connectionSpeed: String = ""

    @Volatile
    var clientIp: String = ""

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        mayAddLanguageHeader(builder)
        mayAddAccessTokenHeader(builder)
        addDeviceHeaders(builder)

        return chain.proceed(builder.build())
    }

    private fun mayAddLanguageHeader(builder: Request.Builder): Request.Builder {
        if (appConfig.shouldSendLanguageHeader) {
            val value = languageHeaderSource.getLanguageHeader()
            if (!value.isNullOrEmpty()) {
                builder.addHeader(HEADER_LANGUAGE, value)
            }
        }
        return builder
    }

    private fun mayAddAccessTokenHeader(builder: Request.Builder): Request.Builder {
        val accessToken = corePreferences.accessToken
        // An empty token means no Authorization header at all rather than an empty Bearer value.
        if (accessToken.isNotEmpty()) {
            builder.addHeader(HEADER_AUTHORIZATION, "Bearer $accessToken")
        }
        return builder
    }

    private fun addDeviceHeaders(builder: Request.Builder): Request.Builder {
        builder.addHeader("X-Timestamp", DateHelper.currentTimeSeconds().toString())
        builder.addHeader("X-Device-Info", deviceInfo)
        builder.addHeader("X-Device-UUID", device.uuid)
        builder.addHeader("X-Client-IP", clientIp)
        builder.addHeader("X-Connection-Type", getConnectionType())
        builder.addHeader("X-Connection-Speed", connectionSpeed)
        return builder
    }

    private fun getDeviceInfo(): String {
        val size = device.screenSize
        val screen = "${size.width}x${size.height}"

        return "${appConfig.appNameForAppServer} ${device.model} Android " +
                "${device.osVersion} ($screen; ${device.language})"
    }

    private fun getConnectionType(): String {
        return if (device.isWifi) CONNECTION_TYPE_WIFI else CONNECTION_TYPE_CELLULAR
    }

    companion object {
        private const val HEADER_AUTHORIZATION = "Authorization"
        private const val HEADER_LANGUAGE = "Accept-Language"
        private const val CONNECTION_TYPE_CELLULAR = "cellular"
        private const val CONNECTION_TYPE_WIFI = "wifi"
    }
}
