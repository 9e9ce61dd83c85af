package jp.bralevio.android.core.setting

import jp.bralevio.android.core.user.UserRepository

internal class PhoneOnProperty(private val receiver: UserRepository) {

    /**
     * Reads the flag from the repository on every call, so no value is cached here.
     */
    operator fun get(): Boolean {
        return receiver.isPhoneOn
    }
}
