package jp.bralevio.android.idcardcheck

/**
 * The card types of the ID card check, under the name the submit flow uses: the same types that
 * CardSelectDialog offers, MediaChooser photographs and SubmitUseCase sends.
 */
typealias IdCardType = app.card.CardType
