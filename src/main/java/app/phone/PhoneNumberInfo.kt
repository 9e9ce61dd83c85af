package app.phone

/**
 * Plain holder with no checks; confirmed and enabled are independent flags.
 */
class PhoneNumberInfo(
    val phoneNumber: String,
    val confirmed: Boolean,
    val enabled: Boolean
) {
    /** The chat's names: a check is asked for (confirmed) and is done (enabled). */
    val isRequired: Boolean get() = confirmed
    val isVerified: Boolean get() = enabled
}
