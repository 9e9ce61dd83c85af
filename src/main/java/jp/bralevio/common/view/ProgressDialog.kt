package jp.bralevio.common.view

/** The loading dialog with a message, as the view-model generation's dialogs name it. */
typealias ProgressDialog = jp.bralevio.android.utils.view.MessageProgressDialog
