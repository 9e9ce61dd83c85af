/*
 * Builds an age-restriction dialog from an inflated layout in which both the content area and the
 * details button call the navigator's openYayApp. The details button's label depends on whether a
 * given package is installed, and a contact button, visible only when showContactButton is set,
 * opens the report inquiry screen. createDialog puts the view together and wraps it in an
 * AlertDialog whose cancelability comes from the constructor.
 */
package jp.bralevio.android.core.common

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.model.ReportTopic
import jp.bralevio.android.core.report.ReportInquiryActivity
import jp.bralevio.android.utils.view.BaseDialog
import jp.bralevio.android.utils.view.bindClickAction
import jp.bralevio.android.utils.view.isAppInstalled
import jp.bralevio.android.utils.view.setClickAction

class AgeRestrictDialog(
    private val context: Context,
    private val navigator: AppNavigator,
    private val cancelable: Boolean,
    private val showContactButton: Boolean,
) : BaseDialog() {

    private fun goContactUs() {
        // Opens the inquiry screen with the ID card check topic already chosen.
        ReportInquiryActivity.start(context, ReportTopic.ID_CARD_CHECK)
    }

    override fun createDialog(): Dialog {
        val view = View.inflate(context, LayoutRes.core_dialog_age_restrict_promote_yay, null)
        // One bound reference is shared, so tapping the content area or the details button does
        // the same thing.
        val callback = navigator::openYayApp
        view.findViewById<ConstraintLayout>(ViewResourceIds.layoutContent).setClickAction(callback)
        view.findViewById<TextView>(ViewResourceIds.buttonShowDetails).let {
            val resolvedContext = it.context
            // Only the label varies with the package check: the "open app" string if it is
            // installed, the "open store" string otherwise. The click action is the same in both
            // cases.
            it.setText(
                if (resolvedContext.isAppInstalled("jp.bralevio.yay"))
                    StringResources.core_age_restrict_dialog_button_open_app
                else
                    StringResources.core_age_restrict_dialog_button_open_store
            )
            it.setClickAction(callback)
        }
        view.findViewById<TextView>(ViewResourceIds.buttonContactUs).let {
            // GONE also removes the button from layout. The click action is still bound below, but
            // a hidden view cannot be tapped.
            it.visibility = if (showContactButton) View.VISIBLE else View.GONE
            bindClickAction(it, ::goContactUs)
        }

        // The cancelable flag decides whether back presses and outside touches can close the
        // dialog.
        return AlertDialog.Builder(context)
            .setCancelable(cancelable)
            .setView(view)
            .create()
    }
}
