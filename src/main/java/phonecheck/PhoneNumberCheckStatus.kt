package phonecheck

/** The chat's name for the phone-number check's state. */
typealias PhoneNumberCheckStatus = app.phone.PhoneNumberInfo
