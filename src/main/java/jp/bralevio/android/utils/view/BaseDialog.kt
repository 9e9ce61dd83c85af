package jp.bralevio.android.utils.view

import android.app.Dialog

/**
 * A dialog that subclasses build in [createDialog]; each [show] builds a fresh one and closes the
 * one shown before.
 */
abstract class BaseDialog {

    private var dialog: Dialog? = null

    protected abstract fun createDialog(): Dialog

    fun show() {
        dismiss()
        dialog = createDialog().also { it.show() }
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }
}
