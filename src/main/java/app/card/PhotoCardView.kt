/*
 * Shows a captured photo with a freehand drawing layer and caption texts, and saves the photo plus
 * strokes, optionally watermarked, as a JPEG. Touches on the drawing layer are forwarded to it.
 * The undo button is visible only while drawing is enabled and strokes exist, and this is
 * re-checked after each stroke ends, each undo and each enable change. On saving, the canvas is
 * scaled from view size to file size, so strokes drawn on screen land on the same spot in the
 * full-size photo.
 */
package app.card

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.util.disposeOnDetach
import app.image.ImageLoader
import com.jakewharton.rxbinding3.view.touches
import jp.bralevio.android.utils.view.DrawView
import jp.bralevio.android.utils.view.getContextColor
import jp.bralevio.android.utils.view.getStringOrNull
import jp.bralevio.android.utils.view.setOnClick
import java.io.File
import java.io.FileNotFoundException

class PhotoCardView(
    private val headerText: TextView,
    private val footerText: TextView,
    private val infoText: TextView,
    private val undoView: View,
    private val photoImage: ImageView,
    private val drawView: DrawView,
    private val hintImage: ImageView,
    private val imageLoader: ImageLoader
) {
    private fun updateUndoVisibility() {
        undoView.visibility = if (drawView.isEnabled && drawView.hasStrokes) View.VISIBLE else View.GONE
    }
    init {
        drawView.setStroke(8f, drawView.context.getContextColor(R.color.black))
        // Forward touches to the drawing view and refresh the undo button when a stroke ends
        drawView.touches {
            // Returning true consumes every touch, so the drawing view receives events only
            // through the manual forwarding below.
            true
        }.doOnNext {
            this.drawView.onTouchEvent(it)
        }.filter {
            it.action == MotionEvent.ACTION_UP
        }.map {}
        .subscribe {
            updateUndoVisibility()
        }.disposeOnDetach()

        undoView.setOnClick {
            drawView.undo()
            updateUndoVisibility()
        }

        updateUndoVisibility()
    }

    fun undoStroke() {
        // Clears all strokes at once, unlike the undo button, which removes one stroke through
        // undo.
        drawView.clear()
    }

    @Throws(FileNotFoundException::class)
    fun saveToFile(dst: File, src: String, watermarkBuilder: WatermarkBuilder?): File {
        val width = photoImage.width
        val height = photoImage.height
        // The bitmap is decoded as mutable because strokes are drawn straight into it. A null
        // decode, for a missing or unreadable file, becomes FileNotFoundException.
        val fileBitmap = BitmapFactory.Options().let {
            it.inMutable = true
            BitmapFactory.decodeFile(src, it) ?: throw FileNotFoundException(src)
        }
        // Strokes and the watermark are applied only once the photo view has a nonzero size;
        // otherwise the decoded photo is saved unchanged.
        var resultBitmap = if (width > 0 && height > 0) {
            val canvas = Canvas(fileBitmap).apply {
                // For example, a 4000x3000 file shown in a 1000x750 view gives a scale of 4 on
                // both axes, so a stroke at (100, 50) lands at (400, 200).
                val scaleX = fileBitmap.width.toFloat() / width.toFloat()
                val scaleY = fileBitmap.height.toFloat() / height.toFloat()
                scale(scaleX, scaleY)
            }
            drawView.drawTo(canvas)
            // A watermark produces a new, taller bitmap, so the drawn-on original is recycled.
            // Without a builder, the original itself is written.
            watermarkBuilder?.addWatermark(fileBitmap)?.let {
                fileBitmap.recycle()
                it
            } ?: fileBitmap
        } else {
            fileBitmap
        }

        dst.outputStream().use {
            // The file is written as JPEG at quality 85, and use closes the stream even if
            // compress throws.
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 85, it)
        }
        return dst
    }

    fun loadPhoto(path: String) {
        imageLoader.loadImageWithOptions(photoImage, path)
    }

    fun setDrawingEnabled(v: Boolean) {
        drawView.isEnabled = v
        updateUndoVisibility()
    }

    fun setHintImageResource(@DrawableRes imageResId: Int) {
        hintImage.setImageResource(imageResId)
    }

    fun setPhotoInfo(@StringRes headerTextId: Int, info: CharSequence, @StringRes footerTextId: Int) {
        headerText.text = headerText.context.getStringOrNull(headerTextId) ?: ""
        footerText.text = headerText.context.getStringOrNull(footerTextId) ?: ""
        infoText.text = info
    }
}
