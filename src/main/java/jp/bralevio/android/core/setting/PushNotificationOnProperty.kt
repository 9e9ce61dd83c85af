/*
 * Exposes the repository's push-notification setting as a Boolean function, reread on every call.
 */
package jp.bralevio.android.core.setting

import jp.bralevio.android.core.user.UserRepository

internal class PushNotificationOnProperty(private val receiver: UserRepository) : () -> Boolean {

    override fun invoke(): Boolean {
        return receiver.isPushNotificationOn()
    }
}
