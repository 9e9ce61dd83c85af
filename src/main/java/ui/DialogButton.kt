package ui

import androidx.annotation.StringRes

/**
 * One button or list row of a view model's dialog: its text, from a string resource or given as
 * text, and what a tap does (nothing unless given; the dialog closes either way).
 */
class DialogButton(
    @StringRes val textRes: Int,
    val text: CharSequence? = null,
    val onClick: () -> Unit = {},
) {
    constructor(@StringRes textRes: Int, onClick: () -> Unit = {}) : this(textRes, null, onClick)

    constructor(text: CharSequence, onClick: () -> Unit = {}) : this(0, text, onClick)

    /** The profile view model's form. */
    constructor(text: String, onClickLambda: () -> Unit) : this(0, text, onClickLambda)
}
