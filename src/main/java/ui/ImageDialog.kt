package ui

import android.app.Activity
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A dialog with a picture over its title and message, a close button and an action button that
 * runs [onAction]; it closes with its [host].
 */
class ImageDialog(
    private val activity: Activity,
    private val host: LifecycleOwner,
    @StringRes private val titleRes: Int,
    @StringRes private val messageRes: Int,
    @DrawableRes private val imageRes: Int,
    @StringRes private val closeTextRes: Int,
    @StringRes private val actionTextRes: Int,
    private val onAction: () -> Unit,
) {
    fun show() {
        val dialog = AlertDialog.Builder(activity)
            .setView(ImageView(activity).apply { setImageResource(imageRes) })
            .setTitle(titleRes)
            .setMessage(messageRes)
            .setNegativeButton(closeTextRes, null)
            .setPositiveButton(actionTextRes) { _, _ -> onAction() }
            .show()
        host.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = dialog.dismiss()
        })
    }
}
