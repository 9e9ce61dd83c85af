/*
 * Builds each picked-image cell in code: createBinding makes the image and two buttons, init
 * attaches the three callbacks, and bind loads the file. The views live in lateinit fields set
 * only in createBinding, so init or bind run before it would throw.
 */
package jp.bralevio.android.core.post

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import jp.bralevio.android.core.R
import jp.bralevio.common.view.BindingItem
import java.io.File

/**
 * A picked image in the grid: the image ([onView] on a tap), a delete button ([onRemove]) and an
 * edit button that crops it ([onEdit]).
 */
class SelectedImageItemBinder(
    private val onView: (ImageViewModel) -> Unit,
    private val onRemove: (ImageViewModel) -> Unit,
    private val onEdit: (ImageViewModel) -> Unit,
) : BindingItem<ImageViewModel>() {

    private lateinit var image: ImageView
    private lateinit var remove: Button
    private lateinit var edit: Button

    override fun createBinding(): ViewBinding {
        // Keeps the picture's aspect ratio when it is sized to the cell.
        image = ImageView(context()).apply { adjustViewBounds = true }
        remove = Button(context()).apply { setText(R.string.common_delete) }
        edit = Button(context()).apply { setText(R.string.core_image_chooser_edit_photo) }
        val cell = LinearLayout(context()).apply {
            orientation = LinearLayout.VERTICAL
            addView(image)
            addView(remove)
            addView(edit)
        }
        // The cell is returned as the root of a ViewBinding lambda.
        return ViewBinding { cell }
    }

    override fun matches(item: Any) = item is ImageViewModel

    override fun init() {
        image.setOnClick(onView)
        remove.setOnClick(onRemove)
        edit.setOnClick(onEdit)
    }

    override fun bind(item: ImageViewModel) {
        // Glide.with(image) ties the load to the view's lifecycle.
        Glide.with(image).load(File(item.filePath)).centerCrop().into(image)
    }
}
