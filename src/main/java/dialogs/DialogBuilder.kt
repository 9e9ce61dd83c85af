package dialogs

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.config.ActionSheetStyle

/**
 * A dialog of the view-model generation over [activity]: a title (text or resource), a message
 * (text or resource), an image, an action button and a close button. A tap on the action button
 * runs [onAction], on the close button [onClose]; both close the dialog. A resource of 0 or a null
 * text leaves its part out.
 */
class DialogBuilder(
    private val activity: BaseActivity,
    private val settings: ActionSheetStyle,
    @StringRes private val titleRes: Int,
    private val message: String?,
    @StringRes private val messageRes: Int,
    @StringRes private val subMessageRes: Int,
    private val title: String?,
    @DrawableRes private val imageRes: Int,
    @StringRes private val closeTextRes: Int,
    @StringRes private val subActionTextRes: Int,
    @StringRes private val actionTextRes: Int,
    private val onAction: (() -> Unit)?,
    private val onSubAction: (() -> Unit)?,
    private val onClose: (() -> Unit)?,
) {

    fun show(): AlertDialog {
        val builder = AlertDialog.Builder(activity)
        when {
            title != null -> builder.setTitle(title)
            titleRes != 0 -> builder.setTitle(titleRes)
        }
        when {
            message != null -> builder.setMessage(message)
            messageRes != 0 -> builder.setMessage(messageRes)
        }
        if (imageRes != 0) builder.setIcon(imageRes)
        if (actionTextRes != 0) builder.setPositiveButton(actionTextRes) { _, _ -> onAction?.invoke() }
        if (subActionTextRes != 0) builder.setNeutralButton(subActionTextRes) { _, _ -> onSubAction?.invoke() }
        if (closeTextRes != 0) builder.setNegativeButton(closeTextRes) { _, _ -> onClose?.invoke() }
        return builder.show()
    }
}
