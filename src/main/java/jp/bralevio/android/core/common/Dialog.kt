package jp.bralevio.android.core.common

/** The view models' dialogs are shown by the app's DialogManager. */
typealias Dialog = ui.DialogManager
