/*
 * Error body model: a BaseResponse carrying a numeric errorCode and an optional message.
 */
package jp.bralevio.android.core.api.error

import jp.bralevio.android.core.api.response.BaseResponse

class ErrorResponse: BaseResponse() {

    var errorCode = 0

    var message: String? = null

}
