/*
 * The request bodies under the names AppApi and its callers import from this package; the classes
 * themselves live in jp.bralevio.android.core.api.
 */
package jp.bralevio.android.core.api.request

typealias LoginEmailUserRequest = jp.bralevio.android.core.api.LoginEmailUserRequest
typealias LoginSnsUserRequest = jp.bralevio.android.core.api.LoginSnsUserRequest
typealias MatchCallRequest = jp.bralevio.android.core.api.MatchCallRequest
typealias ReadAttachmentRequest = jp.bralevio.android.core.api.ReadAttachmentRequest
typealias SearchUsersRequest = jp.bralevio.android.core.api.SearchUsersRequest
