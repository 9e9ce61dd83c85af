/*
 * Puts a dialog into the shared alert layout and gives typed access to its title, four action
 * buttons and progress bar. The init block sets the layout, hides the progress bar and lets the
 * ActionSheetStyle restyle the views. It then mounts the optional custom body.
 */
package jp.bralevio.android.core.common

import android.app.Dialog
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import jp.bralevio.android.core.R
import jp.bralevio.android.core.config.ActionSheetStyle

class AlertDialogViews(
    val dialog: Dialog,
    commonViewConfig: ActionSheetStyle,
    view: View?
) {
    /**
     * Each getter calls findViewById on every access and caches nothing, so it is valid only after
     * setContentView has run in init.
     */
    val titleView: TextView get() = dialog.findViewById<TextView>(R.id.textTitle)
    val buttonAction1: MaterialButton get() = dialog.findViewById<MaterialButton>(R.id.buttonAction1)
    val buttonAction2: MaterialButton get() = dialog.findViewById<MaterialButton>(R.id.buttonAction2)
    val buttonAction3: MaterialButton get() = dialog.findViewById<MaterialButton>(R.id.buttonAction3)
    val buttonAction4: MaterialButton get() = dialog.findViewById<MaterialButton>(R.id.buttonAction4)
    val progressBar: ProgressBar get() = dialog.findViewById<ProgressBar>(R.id.progress)

    init {
        dialog.setContentView(R.layout.core_dialog_alert)
        progressBar.visibility = View.GONE
        // Runs after setContentView and after the progress bar is hidden, so the style can reach
        // every view through this object's getters.
        commonViewConfig.applyDialogStyle(this)
        dialog.findViewById<FrameLayout>(R.id.layoutContent).also {
            if (view != null) {
                // addView throws if the view already has a parent.
                it.addView(view)
            }
            // With no custom view the frame is GONE, so it takes no space.
            it.visibility = if (view != null) View.VISIBLE else View.GONE
        }
    }
}
