package viewstate

import androidx.annotation.StringRes
import ui.DialogButton

/**
 * A plain dialog that a view model asks its view to show: a title and a message (0 for none),
 * then either a list of [items] or up to two buttons.
 */
data class SimpleDialog(
    @StringRes val titleResId: Int = 0,
    @StringRes val messageResId: Int = 0,
    val message: CharSequence? = null,
    val positiveButton: DialogButton? = null,
    val negativeButton: DialogButton? = null,
    val items: List<DialogButton> = emptyList(),
    val isCancelable: Boolean = true,
    val title: CharSequence? = null,
)
