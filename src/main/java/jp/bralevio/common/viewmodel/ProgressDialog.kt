package jp.bralevio.common.viewmodel

import androidx.annotation.StringRes

/** What the view's progress dialog shows: a text while work runs, or nothing. */
sealed class ProgressDialog {
    data class Shown(@StringRes val textId: Int, val fallbackText: String = "") : ProgressDialog()
    object Hidden : ProgressDialog()
}
