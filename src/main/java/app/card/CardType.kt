/*
 * Lists the identity document types the user can choose. Each type carries a wire value string, a
 * title string resource and an optional hint drawable. A hint of 0, the default, means no hint
 * drawable is set; this holds for the student, residence, insurance document, mutual aid, basic
 * residence, pension book, disability and other types.
 */
package app.card

enum class CardType(
    val value: String,
    val titleRes: Int,
    val hintImageRes: Int = 0
) {
    DriverLicense(
        value = "driver_license",
        titleRes = R.string.id_card_check_type_item_driver_license,
        hintImageRes = R.drawable.id_card_check_img_card_hint_driver_license
    ),
    InsuranceCard(
        value = "insurance_card",
        titleRes = R.string.id_card_check_type_item_insurance_card,
        hintImageRes = R.drawable.id_card_check_img_card_hint_insurance_card
    ),
    /**
     * This type has the same title and hint as InsuranceCard and differs only in its value string.
     * Because the titles match, the two cannot be told apart by title alone.
     */
    InsuranceCardType1(
        value = "insurance_card_type_1",
        titleRes = R.string.id_card_check_type_item_insurance_card,
        hintImageRes = R.drawable.id_card_check_img_card_hint_insurance_card
    ),
    StudentCard(
        value = "student_card",
        titleRes = R.string.id_card_check_type_item_student_card
    ),
    ResidenceCard(
        value = "residence_card",
        titleRes = R.string.id_card_check_type_item_residence_card
    ),
    InsuranceDoc(
        value = "insurance_doc",
        titleRes = R.string.id_card_check_type_item_insurance_doc
    ),
    MyNumber(
        value = "my_number",
        titleRes = R.string.id_card_check_type_item_my_number,
        hintImageRes = R.drawable.id_card_check_img_card_hint_my_number
    ),
    Passport(
        value = "passport",
        titleRes = R.string.id_card_check_type_item_passport,
        hintImageRes = R.drawable.id_card_check_img_card_hint_passport
    ),
    MutualAidCard(
        value = "mutual_aid_card",
        titleRes = R.string.id_card_check_type_item_mutual_aid_card
    ),
    BasicResidenceCard(
        value = "basic_residence_card",
        titleRes = R.string.id_card_check_type_item_basic_residence_card
    ),
    PensionBook(
        value = "pension_book",
        titleRes = R.string.id_card_check_type_item_pension_book
    ),
    DisabilityCard(
        value = "disability_card",
        titleRes = R.string.id_card_check_type_item_disability_card
    ),
    Other(
        value = "other",
        titleRes = R.string.id_card_check_type_item_other
    )
}
