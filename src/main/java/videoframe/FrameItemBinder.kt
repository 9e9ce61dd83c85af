/*
 * Binds each Bitmap of the strip to a frame item: createBinding makes every item widthPx wide and
 * full height, and bind puts the bitmap into the item's image.
 */
package videoframe

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import jp.bralevio.android.core.databinding.CoreItemVideoTrimFrameBinding
import jp.bralevio.common.view.BindingItem

/** One frame of the trim screen's frame strip, [widthPx] wide. */
class FrameItemBinder(private val widthPx: Int) : BindingItem<Bitmap>() {

    override fun createBinding() = CoreItemVideoTrimFrameBinding.inflate(LayoutInflater.from(context())).also {
        // A fixed width makes the frames line up at equal steps whatever the bitmap's size.
        it.root.layoutParams = ViewGroup.LayoutParams(widthPx, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun matches(item: Any) = item is Bitmap

    override fun bind(item: Bitmap) {
        (binding as CoreItemVideoTrimFrameBinding).imageFrame.setImageBitmap(item)
    }
}
