/*
 * Checks each response that fails response.p() for a ban error and passes everything else through
 * untouched. The body is read into a string, parsed into ErrorResponse through
 * UuidHelper.fromJson, and compared with AppError.Type.UserBanned.value. On a match it posts a
 * UserBannedEvent through e_2.a(). The response is then rebuilt around the cached string, so later
 * code still sees the body.
 */
package jp.bralevio.android.core.api.interceptor

import de.greenrobot.event.e_2

import g.B
import g.N
import g.P

import jp.bralevio.android.core.api.error.AppError
import jp.bralevio.android.core.api.error.ErrorResponse
import jp.bralevio.android.core.event.UserBannedEvent
import jp.bralevio.android.core.utils.UuidHelper

class BannedInterceptor: B {
    override fun intercept(chain: B.a_2): N {
        var response = chain.a(chain.b())
        if (!response.p()) {
            val responseBody = response.k()
            if (responseBody != null) {
                val bodyString = responseBody.p()
                // If parsing yields null, the safe call makes the comparison false and no event is
                // posted.
                val errorResponse = UuidHelper.fromJson(bodyString, ErrorResponse::class.java)

                if (errorResponse?.errorCode == AppError.Type.UserBanned.value) {
                    e_2.a().a(UserBannedEvent())
                }

                // The body can only be read once, so it is rebuilt from the string for later consumers
                val contentType = responseBody.n()
                responseBody.close()
                // The copy keeps the original content type, so callers reading the body get the
                // same bytes the server sent.
                response = response.r()
                        .a(P.a(contentType, bodyString))
                        .a()
            }
        }
        return response
    }
}
