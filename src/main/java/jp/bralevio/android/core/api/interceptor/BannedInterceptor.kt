/*
 * Checks each response that is not successful for a ban error and passes everything else through
 * untouched. The body is read into a string, parsed into ErrorResponse through
 * UuidHelper.fromJson, and compared with AppError.Type.UserBanned.value. On a match it posts a
 * UserBannedEvent on the default EventBus. The response is then rebuilt around the cached string, so later
 * code still sees the body.
 */
package jp.bralevio.android.core.api.interceptor

import de.greenrobot.event.EventBus

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

import jp.bralevio.android.core.api.error.AppError
import jp.bralevio.android.core.api.error.ErrorResponse
import jp.bralevio.android.core.event.UserBannedEvent
import jp.bralevio.android.core.utils.UuidHelper

class BannedInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var response = chain.proceed(chain.request())
        if (!response.isSuccessful) {
            val responseBody = response.body
            if (responseBody != null) {
                val bodyString = responseBody.string()
                // If parsing yields null, the safe call makes the comparison false and no event is
                // posted.
                val errorResponse = UuidHelper.fromJson(bodyString, ErrorResponse::class.java)

                if (errorResponse?.errorCode == AppError.Type.UserBanned.value) {
                    EventBus.getDefault().post(UserBannedEvent())
                }

                // The body can only be read once, so it is rebuilt from the string for later consumers
                val contentType = responseBody.contentType()
                responseBody.close()
                // The copy keeps the original content type, so callers reading the body get the
                // same bytes the server sent.
                response = response.newBuilder()
                        .body(ResponseBody.create(contentType, bodyString))
                        .build()
            }
        }
        return response
    }
}
