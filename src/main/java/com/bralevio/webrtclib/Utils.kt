/*
 * Returns an OkHttp client builder whose TLS layer lets every connection through: one anonymous
 * trust manager is installed in a TLS SSLContext and then handed to OkHttp again with that
 * context's socket factory. The builder is returned unbuilt, so callers can add their own settings
 * before build().
 */
package com.bralevio.webrtclib

import android.annotation.SuppressLint
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

object Utils {

    /**
     * Client builder that accepts every certificate and host name; the signalling WebSockets
     * use OkHttp's normal verifying client instead.
     */
    @JvmStatic
    fun getUnsafeOkHttpClient(): OkHttpClient.Builder {
        val trustAll = @SuppressLint("CustomX509TrustManager") object : X509TrustManager {
            @SuppressLint("TrustAllX509TrustManager")
            override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}

            @SuppressLint("TrustAllX509TrustManager")
            override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}

            override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
        }
        val sslContext = SSLContext.getInstance("TLS").apply {
            // The null key manager array means this side presents no certificate of its own, and
            // SecureRandom seeds the handshakes.
            init(null, arrayOf(trustAll), SecureRandom())
        }
        return OkHttpClient.Builder()
            .sslSocketFactory(sslContext.socketFactory, trustAll)
            .hostnameVerifier { _, _ -> true }
    }
}
