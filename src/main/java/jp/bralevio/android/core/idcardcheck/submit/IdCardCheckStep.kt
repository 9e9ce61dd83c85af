/*
 * Lists the steps of the card check screen, each with the string resource shown as its title; the
 * presenter's steps list sets their order.
 */
package jp.bralevio.android.core.idcardcheck.submit

import jp.bralevio.android.core.StringResources

enum class IdCardCheckStep(val titleResId: Int) {
    CardType(StringResources.id_card_check_card_type_title),
    CardPhoto(StringResources.id_card_check_photo_title),
    BirthDate(StringResources.id_card_check_birthdate_title_enter),
    Confirm(StringResources.id_card_check_confirm_title)
}
