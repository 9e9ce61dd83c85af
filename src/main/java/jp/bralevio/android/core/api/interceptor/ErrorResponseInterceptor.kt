/*
 * Inspects every unsuccessful HTTP response for a JSON error body and, when it reports a ban,
 * records the ban end time in BanTimer. The response is then passed on with the same body content.
 * Successful responses and error responses without a body are returned as they are.
 */
package jp.bralevio.android.core.api.interceptor

import com.google.gson.JsonSyntaxException
import java.util.concurrent.TimeUnit
import jp.bralevio.android.core.api.error.AppError
import jp.bralevio.android.core.ban.BanTimer
import jp.bralevio.android.core.utils.gsonForRealm
import jp.bralevio.android.features.network.response.ErrorResponse
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

class ErrorResponseInterceptor(private val ban: BanTimer) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var response = chain.proceed(chain.request())
        if (response.isSuccessful) return response

        val body = response.body ?: return response
        val bodyString = body.string()

        val errorResponse = try {
            gsonForRealm(true).fromJson(bodyString, ErrorResponse::class.java)
        } catch (ignored: JsonSyntaxException) {
            null
        }

        // A body that fails to parse leaves errorResponse null, so no branch runs.
        when (errorResponse?.errorCode) {
            AppError.Type.UserBanned.value -> {
                ban.updateBanEndTime()
            }
            AppError.Type.UserTemporaryBanned.value -> {
                // banUntil is read as seconds and converted to milliseconds, e.g. 90 becomes
                // 90000; a permanent ban instead calls updateBanEndTime without a time.
                errorResponse?.banUntil?.let { timestamp ->
                    ban.updateBanEndTime(TimeUnit.SECONDS.toMillis(timestamp.toLong()))
                }
            }
        }

        // The body has been consumed, so it is rebuilt from the read string
        val mediaType = body.contentType()
        body.close()
        response = response.newBuilder().body(ResponseBody.create(mediaType, bodyString)).build()

        return response
    }
}
