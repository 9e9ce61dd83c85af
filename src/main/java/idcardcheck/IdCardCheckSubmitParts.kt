package idcardcheck

import android.graphics.Canvas
import android.view.View
import app.card.CardSelectDialog
import app.card.SubmitUseCase
import component.DialogButtonItem
import jp.bralevio.android.idcardcheck.IdCardType
import ui.DialogButton

/** The view models' name of the identity service's client. */
typealias UserIdentityChecker = SubmitUseCase

/** What the confirm step hands in: the view that shows the photo and the strokes drawn over it. */
class ApplyProperty(val view: View, val strokes: Strokes) {
    /** Strokes in the view's coordinates. */
    fun interface Strokes {
        fun draw(canvas: Canvas)
    }
}

/**
 * The choice of document type with the view models' dialogs: a list of the types, or for the insurance documents a
 * dialog of two options and a button back to the list. [select] receives the chosen type.
 */
abstract class HintTypeSelector(types: List<IdCardType>) : CardSelectDialog(types) {

    abstract fun select(type: IdCardType)

    abstract fun showOptions(
        titleId: Int,
        messageId: Int,
        firstItem: DialogButtonItem,
        secondItem: DialogButtonItem,
        button: DialogButton,
    )

    abstract fun showList(list: ArrayList<DialogButtonItem>)

    fun show() = start()

    final override fun onCardTypeSelected(cardType: IdCardType) = select(cardType)

    final override fun showOptions(items: List<Pair<Int, () -> Unit>>) =
        showList(items.mapTo(ArrayList()) { (textRes, action) -> DialogButtonItem(DialogButton(textRes, action)) })

    final override fun showDialog(
        title: Int, message: Int, actionBlue: Int, actionOther: Int, anotherDocument: Int,
        blueImage: Int, otherImage: Int,
        onActionFirst: () -> Unit, onActionSecond: () -> Unit, onAnotherDocument: () -> Unit,
    ) = showOptions(
        title, message,
        DialogButtonItem(DialogButton(actionBlue, onActionFirst)),
        DialogButtonItem(DialogButton(actionOther, onActionSecond)),
        DialogButton(anotherDocument, onAnotherDocument),
    )
}
