/*
 * Error body model: a BaseResponse carrying a numeric errorCode, an optional message and, for a
 * temporary ban, the unix time in seconds when it ends.
 */
package jp.bralevio.android.core.api.error

import jp.bralevio.android.core.api.response.BaseResponse

class ErrorResponse: BaseResponse() {

    var errorCode = 0

    var message: String? = null

    var banUntil: Long? = null

}
