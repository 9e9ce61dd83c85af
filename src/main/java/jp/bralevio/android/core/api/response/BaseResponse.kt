/*
 * Base of API responses; result stays "unknown" until the response sets it.
 */
package jp.bralevio.android.core.api.response

open class BaseResponse {

    var result: String = "unknown"

}
