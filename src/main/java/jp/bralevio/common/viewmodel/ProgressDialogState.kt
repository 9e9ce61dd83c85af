package jp.bralevio.common.viewmodel

import jp.bralevio.android.core.StringResources

/** The view models' other names of [ProgressDialog]: shown with the loading text, or hidden. */
object ProgressDialogState {
    @Suppress("FunctionName")
    fun Show(): ProgressDialog = ProgressDialog.Shown(StringResources.common_loading)

    val Hide: ProgressDialog get() = ProgressDialog.Hidden
}
