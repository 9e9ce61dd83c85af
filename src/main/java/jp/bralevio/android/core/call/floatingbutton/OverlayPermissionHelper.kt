/*
 * Handles the permission to draw over other apps. Below Android M the permission is treated as
 * granted. Otherwise, when `Settings.canDrawOverlays` is false, a dialog is shown whose OK button
 * opens the system overlay-permission screen for this package.
 */
package jp.bralevio.android.core.call.floatingbutton

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.ScreenView

class OverlayPermissionHelper(private val context: Context, private val view: ScreenView) {
  private fun openDrawOverlayPermissionSetting() {
    // The `package:` URI opens the settings screen for this app only.
    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
      Uri.parse("package:${context.packageName}"))
    context.startActivity(intent)
  }

  fun requestOverlayPermission() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
    if (canDrawOverlay()) return
    view.errorHandler.showDialogFromResources(
      messageRes = R.string.core_permission_ask_permission_draw_overlay,
      positiveButtonRes = R.string.common_ok,
      negativeButtonRes = R.string.common_cancel,
      onPositiveButtonClick = ::openDrawOverlayPermissionSetting)
  }

  fun canDrawOverlay(): Boolean {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
    return Settings.canDrawOverlays(context)
  }
}
