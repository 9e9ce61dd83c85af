/*
 * Drives a multi-step choice of identity document: start shows one option per configured card
 * type, and picking an insurance document or insurance card opens follow-up dialogs instead of
 * selecting at once. Subclasses supply the UI through showOptions and showDialog and receive the
 * final choice in onCardTypeSelected. From the document dialog, "card" leads to the card-type
 * dialog, whose two actions select InsuranceCardType1 or InsuranceCard. Every dialog's "another
 * document" action calls start again, so the user can always return to the option list.
 */
package app.card

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

abstract class CardSelectDialog(private val cardTypes: List<CardType>) {

    /**
     * The first action resolves to InsuranceCardType1, which start never lists, so this dialog is
     * the only way to select it.
     */
    private fun showSelectInsuranceCardTypeDialog() {
        showDialog(
            title = R.string.id_card_check_select_insurance_card_dialog_title,
            message = R.string.id_card_check_select_insurance_card_dialog_message,
            actionBlue = R.string.id_card_check_select_insurance_card_dialog_action_blue,
            actionOther = R.string.id_card_check_select_insurance_card_dialog_action_other,
            anotherDocument = R.string.id_card_check_select_another_document,
            blueImage = R.drawable.id_card_check_img_insurance_card_blue,
            otherImage = R.drawable.id_card_check_img_insurance_card_other,
            onActionFirst = {
                onCardTypeSelected(CardType.InsuranceCardType1)
            },
            onActionSecond = {
                onCardTypeSelected(CardType.InsuranceCard)
            },
            onAnotherDocument = {
                // ドキュメント選択画面に遷移
                start()
            }
        )
    }

    /**
     * The first action selects InsuranceDoc directly, while the second does not select anything
     * and instead opens the card-type dialog.
     */
    private fun showInsuranceDocDialog() {
        showDialog(
            title = R.string.id_card_check_select_insurance_doc_dialog_title,
            message = R.string.id_card_check_select_insurance_doc_dialog_message,
            actionBlue = R.string.id_card_check_select_insurance_doc_dialog_action_paper,
            actionOther = R.string.id_card_check_select_insurance_doc_dialog_action_card,
            anotherDocument = R.string.id_card_check_select_another_document,
            blueImage = R.drawable.id_card_check_img_insurance_doc,
            otherImage = R.drawable.id_card_check_img_insurance_card,
            onActionFirst = {
                onCardTypeSelected(CardType.InsuranceDoc)
            },
            onActionSecond = {
                // 保険証（カード）を選択したら、保険証選択の分岐へ遷移
                showSelectInsuranceCardTypeDialog()
            },
            onAnotherDocument = {
                // ドキュメント選択画面に遷移
                start()
            }
        )
    }

    fun start() {
        // Kotlin's minus drops only the first occurrence of InsuranceCardType1, and the remaining
        // entries keep their list order. The dropped entry shares its title with InsuranceCard, so
        // removing it keeps the list to a single insurance card option.
        val items = cardTypes.minus(CardType.InsuranceCardType1).map { cardType ->
            val action: () -> Unit = {
                when(cardType) {
                    CardType.InsuranceDoc -> {
                        showInsuranceDocDialog()
                    }
                    CardType.InsuranceCard -> {
                        showSelectInsuranceCardTypeDialog()
                    }
                    else -> onCardTypeSelected(cardType)
                }
            }
            // Each option pairs a title string resource with a click action. The option's title
            // comes from the card type itself.
            cardType.titleRes to action
        }
        showOptions(items)
    }

    abstract fun showOptions(items: List<Pair<Int, () -> Unit>>)
    abstract fun showDialog(
        @StringRes title: Int,
        @StringRes message: Int,
        @StringRes actionBlue: Int,
        @StringRes actionOther: Int,
        @StringRes anotherDocument: Int,
        @DrawableRes blueImage: Int,
        @DrawableRes otherImage: Int,
        onActionFirst: () -> Unit,
        onActionSecond: () -> Unit,
        onAnotherDocument: () -> Unit
    )
    abstract fun onCardTypeSelected(cardType: CardType)
}
