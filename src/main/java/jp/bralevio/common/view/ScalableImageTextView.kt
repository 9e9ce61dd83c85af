/*
 * Gives every compound drawable of a text view a fixed size, taken from styled attributes or from
 * setImageSize, with each dimension falling back to the drawable's intrinsic size. Every public
 * drawable setter funnels into setCompoundDrawablesRelative, which applies the bounds before
 * handing the drawables to the superclass. The init block and setImageSize re-apply bounds to the
 * drawables already set, so a size change reaches all four sides.
 */
package jp.bralevio.common.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.Px
import androidx.appcompat.widget.AppCompatTextView
import jp.bralevio.common.R

/**
 * Allows to specify particular image size for elements set using the setCompoundDrawable methods.
 * Attributes: imageHeight and imageWidth.
 * */
class ScalableImageTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    companion object {
        /**
         * Sentinel for a dimension that follows the drawable's intrinsic size; it is also the
         * default when the attribute is absent.
         */
        const val USE_INTRINSIC_SIZE = -1
    }

    // Still false while the superclass constructor calls the overridden setters.
    private val parentConstructed = true
    private var imageWidth: Int = USE_INTRINSIC_SIZE
    private var imageHeight: Int = USE_INTRINSIC_SIZE

    init {
        context.obtainStyledAttributes(attrs, R.styleable.ScalableImageTextView).apply {
            // Styleable indices 0 and 1 are read as height and width respectively.
            imageHeight = getDimensionPixelSize(0, USE_INTRINSIC_SIZE)
            imageWidth = getDimensionPixelSize(1, USE_INTRINSIC_SIZE)
            // Drawables set from XML during superclass construction skipped the resize, so they
            // are resized here once the sizes are known.
            adjustCompoundDrawablesBounds()
            recycle()
        }
    }

    /**
     * Apply drawable bounds to all four drawables. Must be called when image height or width are
     * changed.
     */
    private fun adjustCompoundDrawablesBounds() {
        compoundDrawablesRelative
            .toList()
            .setDrawablesBounds()
            .let {
                // Calls the superclass directly because the bounds are already applied.
                super.setCompoundDrawablesRelative(it[0], it[1], it[2], it[3])
            }
    }

    /**
     * Each dimension falls back on its own: with imageHeight 48 and width unset, a 24x24 drawable
     * gets bounds 24 wide and 48 tall.
     */
    private fun Drawable.getAttributeOrIntrinsicHeight(): Int =
        if (imageHeight == USE_INTRINSIC_SIZE) this.intrinsicHeight else imageHeight

    private fun Drawable.getAttributeOrIntrinsicWidth(): Int =
        if (imageWidth == USE_INTRINSIC_SIZE) this.intrinsicWidth else imageWidth

    /**
     * Set drawable bounds or return null if none.
     * */
    private fun List<Drawable?>.setDrawablesBounds(): List<Drawable?> =
        map { drawable ->
            drawable?.apply {
                setBounds(
                    0,
                    0,
                    getAttributeOrIntrinsicWidth(),
                    getAttributeOrIntrinsicHeight()
                )
            }
        }

    /**
     * Left and right are forwarded as start and end.
     */
    override fun setCompoundDrawables(
        left: Drawable?,
        top: Drawable?,
        right: Drawable?,
        bottom: Drawable?
    ) = setCompoundDrawablesRelative(left, top, right, bottom)

    override fun setCompoundDrawablesRelative(
        start: Drawable?,
        top: Drawable?,
        end: Drawable?,
        bottom: Drawable?
    ) {
        // During superclass construction, imageWidth and imageHeight still hold 0 rather than
        // USE_INTRINSIC_SIZE, so applying bounds then would shrink drawables to nothing.
        if (!parentConstructed) {
            super.setCompoundDrawablesRelative(start, top, end, bottom)
            return
        }

        listOf(start, top, end, bottom).setDrawablesBounds().let {
            super.setCompoundDrawablesRelative(it[0], it[1], it[2], it[3])
        }
    }

    /**
     * The attribute size replaces intrinsic bounds here, as it does for every other setter.
     */
    override fun setCompoundDrawablesRelativeWithIntrinsicBounds(
        start: Drawable?,
        top: Drawable?,
        end: Drawable?,
        bottom: Drawable?
    ) = setCompoundDrawablesRelative(start, top, end, bottom)

    override fun setCompoundDrawablesWithIntrinsicBounds(
        left: Drawable?,
        top: Drawable?,
        right: Drawable?,
        bottom: Drawable?,
    ) = setCompoundDrawablesRelativeWithIntrinsicBounds(left, top, right, bottom)

    /**
     * Set image height and width. Must be set to apply drawable bounds.
     */
    fun setImageSize(@Px heightPx: Int, @Px widthPx: Int) {
        // Height comes first in the arguments; passing USE_INTRINSIC_SIZE restores the intrinsic
        // size for that dimension.
        imageHeight = heightPx
        imageWidth = widthPx
        adjustCompoundDrawablesBounds()
    }
}
