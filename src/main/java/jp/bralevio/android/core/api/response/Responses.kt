/*
 * The response models under the names AppApi, ConfigApi and their callers import from this
 * package; the classes themselves live in jp.bralevio.android.core.api.
 */
package jp.bralevio.android.core.api.response

typealias AdditionalSettingsResponse = jp.bralevio.android.core.api.AdditionalSettingsResponse
typealias CreateChatRoomResponse = jp.bralevio.android.core.api.CreateChatRoomResponse
typealias CreateUserResponse = jp.bralevio.android.core.api.CreateUserResponse
typealias GetApplicationConfigResponse = jp.bralevio.android.core.api.ApplicationConfigResponse
typealias GetPhoneStatusResponse = jp.bralevio.android.core.api.CallStatusResponse
typealias GetPostTagsResponse = jp.bralevio.android.core.api.PostTagsResponse
typealias GetUserTimestampResponse = jp.bralevio.android.core.api.UserTimestampResponse
typealias IdCardCheckRequestResponse = jp.bralevio.android.core.api.IdCardCheckRequestResponse
