/*
 * A blocking dialog that shows a text message with either a spinning indicator or a horizontal
 * progress bar, chosen once at construction. Assigning `message` or `progress` runs the delegates,
 * which push the stored value into the view fields. Those fields stay null until `createDialog`
 * builds the views, so values set earlier are only stored, and `createDialog` applies them once
 * the views exist.
 */
package jp.bralevio.android.utils.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class MessageProgressDialog(
    private val context: Context,
    private val indeterminate: Boolean
) : BaseDialog() {
    /**
     * Starts as an empty string; each assignment, even with an unchanged value, calls
     * updateMessageView.
     */
    private inner class MessageDelegate : ObservableProperty<String>(initialValue = "") {
        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            updateMessageView()
        }
    }

    /**
     * Starts at 0; each assignment, even with an unchanged value, calls updateProgressBar.
     */
    private inner class ProgressDelegate : ObservableProperty<Float>(initialValue = 0f) {
        override fun afterChange(property: KProperty<*>, oldValue: Float, newValue: Float) {
            updateProgressBar()
        }
    }

    var message: String by MessageDelegate()

    /**
     * The caller reports progress as a fraction of 1 here, and each assignment refreshes the bar
     * once the dialog exists.
     */
    var progress: Float by ProgressDelegate()

    private var messageView: TextView? = null
    private var progressBar: ProgressBar? = null

    private fun updateMessageView() {
        messageView?.text = message
    }

    /**
     * Scales the fraction to the bar's range and clamps it: with max 100, 0.5 gives 50, and 1.3
     * gives 130, which is clamped to 100.
     */
    private fun updateProgressBar() {
        progressBar?.apply {
            this.progress = (max * this@MessageProgressDialog.progress).toInt().coerceIn(0, max)
        }
    }

    /**
     * Both layouts get 16dp padding. Indeterminate puts the spinner left of the message, separated
     * by a 16dp left margin. Determinate stacks the message above the bar, separated by a 16dp
     * bottom margin.
     */
    override fun createDialog(): Dialog {
        val messageView = TextView(context).apply {
            this@MessageProgressDialog.messageView = this
        }

        val progressBar = if (indeterminate) {
            ProgressBar(context)
        } else {
            ProgressBar(
                context,
                null,
                android.R.attr.progressBarStyleHorizontal
            ).apply {
                max = 100
            }
        }.apply {
            this@MessageProgressDialog.progressBar = this
        }

        // Copies any message or progress assigned before the views existed.
        updateMessageView()
        updateProgressBar()

        return AlertDialog.Builder(context).apply {
            // The dialog cannot be dismissed by back press or outside touch.
            setCancelable(false)

            LinearLayout(this@MessageProgressDialog.context).apply {
                orientation = if (indeterminate) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL

                gravity = if (indeterminate) Gravity.CENTER_VERTICAL else Gravity.NO_GRAVITY

                val paddingDp = 16f
                val paddingPx = viewDpToPx(paddingDp)
                setPadding(paddingPx, paddingPx, paddingPx, paddingPx)

                if (indeterminate) {
                    addView(progressBar)
                }

                addView(messageView)

                if (!indeterminate) {
                    addView(progressBar)
                }

                (messageView.layoutParams as LinearLayout.LayoutParams).apply {
                    leftMargin = if (indeterminate) viewDpToPx(paddingDp) else 0
                    bottomMargin = if (!indeterminate) viewDpToPx(paddingDp) else 0

                    messageView.layoutParams = this
                }
            }.also {
                setView(it)
            }
        }.create()
    }
}
