package jp.bralevio.common.viewmodel

import androidx.annotation.StringRes

/** A toast for the view to show; [messageId] is null for a text toast. */
sealed class Toast(@StringRes val messageId: Int?, val isLong: Boolean) {
    class Resource(@StringRes textId: Int, isLong: Boolean = false) : Toast(textId, isLong)
    class Text(val text: String, isLong: Boolean = false) : Toast(null, isLong)
}
