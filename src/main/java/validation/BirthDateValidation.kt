package validation

import date.BirthDate
import jp.bralevio.android.core.R
import resource.StringSource

/**
 * Why [birthDate] is refused, or null when it is a real date of someone aged 18 to 100 (the ID-card check's rule,
 * as the presenter screen words it).
 */
fun validateBirthDate(stringSource: StringSource, birthDate: BirthDate): String? {
    val allowedAge = 18..100
    val invalid = stringSource.getString(R.string.id_card_check_common_date_error_invalid)
    val tooYoung = stringSource.getString(
        R.string.id_card_check_birthdate_error_forbidden_age,
        stringSource.getString(R.string.core_app_name),
        allowedAge.first.toString(),
    )
    return birthDate.validate(allowedAge, invalid, tooYoung, invalid)
}
