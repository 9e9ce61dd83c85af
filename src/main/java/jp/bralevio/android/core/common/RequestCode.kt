/*
 * Lists request codes for starting activities for a result.
 */
package jp.bralevio.android.core.common

enum class RequestCode {
    DEFAULT,
    FIRST_POST_PROMOTE,
    TERMS_OF_USE,
    ID_CARD_CHECK_SUBMIT,
    IN_APP_REPORT,
    GET_IMAGE,
    ID_CARD_CHECK_CAMERA,
    LINE_CONNECT,
    LINE_LOGIN,
    PHONE_NUMBER_CHECK,
    AUDIO_PICK,
    RATING_CALL,
    IMAGE_CAMERA;

    /**
     * The code is the ordinal, so DEFAULT is 0 and IMAGE_CAMERA is 12, and reordering or inserting
     * constants renumbers them.
     */
    val code: Int = ordinal
}
