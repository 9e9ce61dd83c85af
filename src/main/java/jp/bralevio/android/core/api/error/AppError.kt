/*
 * Turns failed API calls into app-level error information. Type maps the server's numeric error
 * codes, plus local codes for offline and maintenance states, to enum constants. errorType picks
 * one of them from an explicit code or, lacking that, from the exception class. errorResponse
 * pulls the JSON error body out of a Retrofit HttpException by reading a copy of the buffered
 * body. The errorCode from that body is what errorMessage turns into a localized string through
 * the Context.
 */
package jp.bralevio.android.core.api.error

import android.content.Context
import com.google.gson.JsonSyntaxException
import java.io.IOException
import java.nio.charset.Charset
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.maintenance.FeatureMaintenanceException
import jp.bralevio.android.core.utils.gsonForRealm
import jp.bralevio.android.features.network.response.ErrorResponse
import retrofit2.HttpException
import retrofit2.Response

object AppError {

    /**
     * Negative values come from the server's error payload and 403 and 404 mirror HTTP statuses.
     * The 9999x values are assigned locally by errorType from the exception type.
     */
    enum class Type(val value: Int) {
        UnknownError(0),
        InvalidParameter(-1),
        RegisteredUser(-2),
        AccessTokenExpired(-3),
        ScreenNameAlreadyBeenTaken(-4),
        UserNotFound(-5),
        PostNotFound(-6),
        ChatRoomNotFound(-7),
        ChatMessageNotFound(-8),
        UserNotFoundAtChatRoom(-9),
        UserMustBeOverTwoAtChatRoom(-10),
        InCurrectPassword(-11),
        UserBlocked(-12),
        PrivateUser(-13),
        ApplicationNotFound(-14),
        BadSNSCredentials(-15),
        SNSAlreadyConnected(-16),
        CannotDisconnectSNS(-17),
        AccessTokenInvalid(-18),
        SpotNotFound(-19),
        UserBanned(-20),
        UserTemporaryBanned(-21),
        CaptchaRequired(-29),
        FailedToVerifyCaptcha(-30),
        InvalidCurrentPassword(-201),
        InvalidPassword(-202),
        ExitEmail(-203),
        ChatNeedMutualFollowed(-313),
        VerificationCodeWrong(-332),
        VerificationCodeExpired(-333),
        QuotaLimitExceeded(-343),
        PhoneNumberCheckVerificationCodeSubmitQuotaExceeded(-355),
        PhoneNumberCheckVerificationCodeRequestQuotaExceeded(-356),
        PhoneNumberBanned(-1000),
        Forbidden(403),
        NotFound(404),

        //オフライン時
        Offline(99990),
        //メンテナンス時
        FeatureMaintenance(99991);

        companion object {
            /**
             * Overloads the enum's name-based valueOf with a linear search by numeric code; any
             * code without a constant, e.g. -22, yields UnknownError, as does 0.
             */
            fun valueOf(code: Int): Type {
                for (value in values()) {
                    if (value.value == code) {
                        return value
                    }
                }
                return UnknownError
            }
        }
    }

    private fun cloneErrorBody(response: Response<*>): String {
        if (response.errorBody() != null) {
            response.errorBody()?.let {
                val source = it.source()
                // Asks for the whole body to be buffered, then reads a clone of the buffer, so
                // decoding the copy leaves the original body unread for any later consumer.
                source.request(Long.MAX_VALUE)
                val buffer = source.buffer.clone()
                val charset = Charset.forName("UTF-8")
                return buffer.readString(charset)
            }
            return ""
        } else {
            return ""
        }
    }

    /**
     * Returns null for a null throwable, a non-HTTP throwable (the failed cast is caught by the
     * outer handler), a missing response, or a body that is not valid JSON.
     */
    fun errorResponse(e: Throwable?): ErrorResponse? {
        if (e == null) return null
        try {
            val httpException = e as HttpException
            val httpResponse = httpException.response()!!
            val bodyString = cloneErrorBody(httpResponse)
            try {
                return gsonForRealm(true).fromJson(bodyString, ErrorResponse::class.java)
            } catch (ignored: JsonSyntaxException) {
                return null
            }
        } catch (ignored: java.lang.Exception) {
            return null
        }
    }

    /**
     * APIのレスポンスからエラーコードを表すIntをErrorTypeにして返す
     *
     * @return ErrorType
     */
    fun errorType(throwable: Throwable, errorCode: Int? = null): Type {
        // An explicit code wins over the exception: errorType(IOException(), -5) gives
        // UserNotFound, not Offline.
        if (errorCode != null) {
            return Type.valueOf(errorCode)
        }

        // FeatureMaintenanceException is tested first, so it takes precedence over the IOException
        // branch should it also match.
        return when (throwable) {
            is FeatureMaintenanceException -> Type.FeatureMaintenance
            is IOException -> Type.Offline
            else -> Type.UnknownError
        }

    }

    fun errorMessage(context: Context, errorCode: Int?): String {
        // errorCode is matched against the enum values. Null or any unlisted code, such as
        // UserBanned's -20, falls through to the generic try-again message, and both password
        // codes share one message.
        val stringRes = when (errorCode) {
            Type.ScreenNameAlreadyBeenTaken.value -> StringResources.core_error_id_been_taken
            Type.UserNotFound.value -> StringResources.core_error_user_not_found
            Type.UserBlocked.value -> StringResources.core_error_user_blocked
            Type.InvalidPassword.value, Type.InvalidCurrentPassword.value -> StringResources.core_error_wrong_password
            Type.ExitEmail.value -> StringResources.core_error_email_been_taken
            Type.SNSAlreadyConnected.value -> StringResources.core_error_sns_been_taken
            Type.ChatNeedMutualFollowed.value -> StringResources.core_chat_create_dialog_message_need_mutual_followed
            Type.QuotaLimitExceeded.value -> StringResources.core_error_quota_limit_exceeded
            Type.VerificationCodeWrong.value -> StringResources.features_phone_number_check_error_wrong_code_message
            Type.VerificationCodeExpired.value -> StringResources.features_phone_number_check_error_expired_code_message
            Type.PhoneNumberCheckVerificationCodeSubmitQuotaExceeded.value -> StringResources.features_phone_number_check_error_verification_code_submit_quota_limit_exceeded
            Type.PhoneNumberCheckVerificationCodeRequestQuotaExceeded.value -> StringResources.features_phone_number_check_error_verification_code_request_quota_limit_exceeded
            Type.PhoneNumberBanned.value -> StringResources.features_phone_number_check_error_banned_dialog_message
            else -> StringResources.core_error_try_again
        }
        return context.getString(stringRes)
    }

}
