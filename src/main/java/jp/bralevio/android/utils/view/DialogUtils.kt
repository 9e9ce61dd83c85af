/*
 * Two dialog helpers: a builder extension that applies only the options given non-empty values,
 * and a conversion that shows a dialog and exposes its dismissal as an RxJava Completable.
 */
package jp.bralevio.android.utils.view

import android.app.Dialog
import android.view.View
import androidx.appcompat.app.AlertDialog
import io.reactivex.Completable

/**
 * AlertDialog を設定する
 *
 */
fun AlertDialog.Builder.init(
    cancelable: Boolean = true,
    title: String = "",
    message: String = "",
    positiveButtonText: String = "",
    negativeButtonText: String = "",
    neutralButtonText: String = "",
    items: List<String> = listOf(),
    view: View? = null,
    onPositiveButtonClick: () -> Unit = {},
    onNegativeButtonClick: () -> Unit = {},
    onNeutralButtonClick: () -> Unit = {},
    onItemSelect: (Int) -> Unit = {},
): AlertDialog.Builder {
    with(this) {
        // An empty string means "leave unset", so with the defaults these setters are skipped; a
        // button whose text is empty is never added and its callback never runs.
        if (title.isNotEmpty()) setTitle(title)
        if (message.isNotEmpty()) setMessage(message)
        if (positiveButtonText.isNotEmpty()) setPositiveButton(positiveButtonText) { _, _ -> onPositiveButtonClick() }
        if (negativeButtonText.isNotEmpty()) setNegativeButton(negativeButtonText) { _, _ -> onNegativeButtonClick() }
        if (neutralButtonText.isNotEmpty()) setNeutralButton(neutralButtonText) { _, _ -> onNeutralButtonClick() }
        // which is the zero-based index of the tapped entry in items.
        if (items.isNotEmpty()) setItems(items.toTypedArray()) { _, which -> onItemSelect(which) }
        if (view != null) setView(view)
        // Unlike the other options, cancelable is always applied.
        setCancelable(cancelable)
        return this
    }
}

fun Dialog.toCompletable(): Completable {
    // The dialog is shown inside the subscribe block, so each new subscription shows it again.
    return Completable.create { subscriber ->
        subscriber.setCancellable {
            // Disposing the subscription dismisses the dialog.
            dismiss()
        }
        // Completion follows any dismissal, whether from a button, a cancel or disposal; this
        // replaces any dismiss listener set earlier on the dialog.
        setOnDismissListener { _ ->
            subscriber.onComplete()
        }
        show()
    }
}
