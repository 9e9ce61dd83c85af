/*
 * Exception type that carries only an optional message.
 */
package jp.bralevio.common.recaptcha.googlesample

class RecaptchaVisualException(
    message: String?
) : Exception(message)
