/*
 * Shows a dialog with an optional image, message and title and up to four action buttons, all
 * given as resource ids where 0 means absent. onCreate first inflates the image-and-message body,
 * then hands it to AlertDialogViews, which sets the dialog's layout and mounts the body inside it.
 * Only after that can the title and buttons be looked up and filled. Each button runs its callback
 * and dismisses the dialog only when that callback returns true.
 */
package jp.bralevio.android.core.common

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import jp.bralevio.android.core.R
import jp.bralevio.android.core.config.ActionSheetStyle
import jp.bralevio.android.utils.view.getStringOrNull
import jp.bralevio.android.utils.view.getViewColor

/**
 * Buttons 1 to 3 take a tint colour resource that defaults to core_primary. Button 4 has no colour
 * parameter, so its background is left as the layout and the applied style set it. Every callback
 * defaults to returning true, so a button with no callback of its own just closes the dialog.
 */
class ActionDialog(
    context: Context,
    private val commonViewConfig: ActionSheetStyle,
    private val titleRes: Int = 0,
    private val messageRes: Int = 0,
    @param:DrawableRes private val imageRes: Int = 0,
    private val button1TextRes: Int = 0,
    @param:ColorRes private val button1ColorRes: Int = R.color.core_primary,
    private val button2TextRes: Int = 0,
    @param:ColorRes private val button2ColorRes: Int = R.color.core_primary,
    private val button3TextRes: Int = 0,
    @param:ColorRes private val button3ColorRes: Int = R.color.core_primary,
    private val button4TextRes: Int = 0,
    private val onAction1Click: () -> Boolean = { true },
    private val onAction2Click: () -> Boolean = { true },
    private val onAction3Click: () -> Boolean = { true },
    private val onAction4Click: () -> Boolean = { true }
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with a null parent because AlertDialogViews adds it to its own content frame
        // afterwards.
        val contentView = View.inflate(context, R.layout.core_part_dialog_image_message, null).also {
            val image = it.findViewById<ImageView>(R.id.image)
            image.setImageResource(imageRes)
            // setImageResource(0) clears the image, and the view is then hidden, so an image id of
            // 0 leaves no empty space.
            image.isVisible = imageRes != 0
            it.findViewById<TextView>(R.id.textMessage).also { view ->
                view.text = view.context.getStringOrNull(messageRes).orEmpty()
                view.isVisible = messageRes != 0
            }
        }
        // Must come before any titleView or button access, because its constructor calls
        // setContentView and those properties look their views up in that layout.
        val alertDialogViews = AlertDialogViews(this, commonViewConfig, contentView)

        // Unlike the other fields, the title is never hidden; a missing title resolves to empty
        // text.
        alertDialogViews.titleView.text = context.getStringOrNull(titleRes).orEmpty()
        alertDialogViews.buttonAction1.also { button ->
            button.isVisible = button1TextRes != 0
            button.text = button.context.getStringOrNull(button1TextRes).orEmpty()
            button.backgroundTintList = ColorStateList.valueOf(button.getViewColor(button1ColorRes))
            // When the callback returns false, the dialog stays open after the click.
            button.setOnClickListener { if (onAction1Click()) dismiss() }
        }
        alertDialogViews.buttonAction2.also { button ->
            button.isVisible = button2TextRes != 0
            button.text =  button.context.getStringOrNull(button2TextRes).orEmpty()
            button.backgroundTintList = ColorStateList.valueOf(button.getViewColor(button2ColorRes))
            button.setOnClickListener { if (onAction2Click()) dismiss() }
        }
        alertDialogViews.buttonAction3.also { button ->
            button.isVisible = button3TextRes != 0
            button.text = button.context.getStringOrNull(button3TextRes).orEmpty()
            button.backgroundTintList = ColorStateList.valueOf(button.getViewColor(button3ColorRes))
            button.setOnClickListener { if (onAction3Click()) dismiss() }
        }
        alertDialogViews.buttonAction4.also { button ->
            button.isVisible = button4TextRes != 0
            button.text = button.context.getStringOrNull(button4TextRes).orEmpty()
            button.setOnClickListener { if (onAction4Click()) dismiss() }
        }
    }
}
