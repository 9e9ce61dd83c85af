/*
 * Builds an action dialog announcing maintenance, whose only button opens the news URL stored in
 * preferences. Unlike the error dialog, createDialog shows the dialog itself before returning it.
 */
package jp.bralevio.android.core.maintenance

import android.app.Dialog
import android.content.Context
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.common.ActionDialog
import jp.bralevio.android.core.common.AppNavigator
import jp.bralevio.android.core.config.ActionSheetStyle
import jp.bralevio.android.utils.view.BaseDialog

class MaintenanceNoticeDialog(
  private val context: Context,
  private val navigator: AppNavigator,
  private val commonViewConfig: ActionSheetStyle,
  private val corePreferences: CorePreferences
) : BaseDialog() {

  override fun createDialog(): Dialog {
    // When newsUrl is null, an empty string is passed to openWebPage, and the click lambda returns
    // false to ActionDialog.
    val dialog = ActionDialog(
      context = context,
      commonViewConfig = commonViewConfig,
      titleRes = StringResources.core_maintenance_dialog_title,
      messageRes = StringResources.core_maintenance_dialog_message,
      imageRes = commonViewConfig.labelRes,
      button1TextRes = StringResources.core_maintenance_dialog_button,
      onAction1Click = {
        navigator.openWebPage(corePreferences.newsUrl ?: "")
        false
      }
    )
    // Back presses and outside taps cannot close it.
    dialog.setCancelable(false)
    dialog.show()
    return dialog
  }
}
