/*
 * Builds a plain alert dialog telling the user that a feature is under maintenance, with a single
 * acknowledge button.
 */
package jp.bralevio.android.core.maintenance

import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AlertDialog
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.utils.view.BaseDialog

class MaintenanceErrorDialog(
  private val context: Context
): BaseDialog() {

  override fun createDialog(): Dialog {
    val builder = AlertDialog.Builder(context)
    builder.setTitle(StringResources.core_error_feature_maintenance_title)
    builder.setMessage(StringResources.core_error_feature_maintenance_message)
    // With a null listener, the button only dismisses the dialog.
    builder.setPositiveButton(StringResources.common_gotit, null)
    return builder.create()
  }
}
