package remote

import jp.bralevio.android.core.api.error.AppError

/** The view models' reading of the server's errors, over [AppError]. */
object ErrorMapper {
    enum class ErrorKind { CaptchaRequired, Other }

    /** The error body of a failed call; null for errors that carry none. */
    fun parseErrorResponse(e: Throwable?) = AppError.errorResponse(e)

    fun getErrorKind(e: Throwable, errorCode: Int?): ErrorKind =
        if (AppError.errorType(e, errorCode) == AppError.Type.CaptchaRequired) ErrorKind.CaptchaRequired else ErrorKind.Other
}
