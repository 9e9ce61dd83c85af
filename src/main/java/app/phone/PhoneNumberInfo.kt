package app.phone

/**
 * Plain holder with no checks; confirmed and enabled are independent flags.
 */
class PhoneNumberInfo(
    val phoneNumber: String,
    val confirmed: Boolean,
    val enabled: Boolean
)
