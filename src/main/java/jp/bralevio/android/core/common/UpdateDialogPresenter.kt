/*
 * Decides in checkForUpdate whether to show an update dialog, and keeps at most one dialog at a
 * time through the `dialog` field. A version name below the minimum required version gives a
 * non-cancellable dialog with only an update button. Otherwise, a version code below the latest
 * version gives a cancellable dialog that also has a "later" button. The update button opens the
 * market page through the navigator.
 */
package jp.bralevio.android.core.common

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import androidx.appcompat.app.AlertDialog
import app.logging.DeviceInfo
import app.logging.VersionComparator
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.StringResources

/**
 * Presents the app update dialog
 */
class UpdateDialogPresenter(
    private val corePreferences: CorePreferences,
    private val device: DeviceInfo
) {

    /**
     * Non-null while a dialog exists. It is cleared by the dismiss listener and by dismissDialog,
     * which stops a second dialog from stacking on the first.
     */
    private var dialog: AlertDialog? = null

    private fun showUpdateDialog(context: Context, navigator: AppNavigator, cancellable: Boolean) {
        if (dialog != null) {
            return
        }
        try {
            val appName = context.getString(
                context.applicationInfo.labelRes
            )
            dialog = AlertDialog.Builder(context)
                .setCancelable(cancellable)
                .setTitle(StringResources.core_update_dialog_title)
                .setMessage(context.getString(StringResources.core_update_dialog_message, appName))
                .setOnDismissListener { dialog = null }
                .setPositiveButton(StringResources.core_update_dialog_button_update, UpdateClickListener(navigator))
                .apply {
                    if (cancellable) {
                        setNegativeButton(StringResources.core_update_dialog_button_later, null)
                    }
                }
                .create()
            dialog?.show()
        } catch (e: Exception) {
        }
    }

    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    fun checkForUpdate(context: Context, navigator: AppNavigator) {
        // Any existing dialog is closed first so this check can show a new one with the right
        // cancelability.
        dismissDialog()

        // Devices whose SDK is below the configured minimum get no prompt at all.
        if (Build.VERSION.SDK_INT < corePreferences.minimumAndroidVersionSupported) {
            return
        }
        val versionName = device.appVersionName
        val versionCode = device.appVersionCode
        val required = corePreferences.minimumAppVersionRequired
        // A null version name is compared as an empty string.
        val needsUpdate = !VersionComparator.isVersionAtLeast(versionName ?: "", required)
        val canUpdate = versionCode < corePreferences.latestAppVersion

        // The forced update is checked first, so it wins when both conditions hold.
        if (needsUpdate) {
            showUpdateDialog(context, navigator, false)
        } else if (canUpdate) {
            showUpdateDialog(context, navigator, true)
        }
    }

    private class UpdateClickListener(private val navigator: AppNavigator) : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            navigator.openMarketPage()
        }
    }

}
