/*
 * Shows a titled value that reports clicks. updateValue switches the value's text and picks the
 * selected or normal colour resource.
 */
package app.card

import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import jp.bralevio.android.utils.view.getViewColor
import jp.bralevio.android.utils.view.setOnClick

class SelectableItemView(
    textTitle: TextView,
    private val valueView: TextView,
    @StringRes titleRes: Int,
    @ColorRes private val normalColor: Int,
    @ColorRes private val selectedColor: Int,
    onClick: () -> Unit
) {

    init {
        textTitle.setText(titleRes)
        valueView.setOnClick(onClick)
    }

    fun updateValue(@StringRes textId: Int, selected: Boolean) {
        valueView.setText(textId)
        valueView.setTextColor(if (selected) {
            valueView.getViewColor(selectedColor)
        } else {
            valueView.getViewColor(normalColor)
        })
    }
}
