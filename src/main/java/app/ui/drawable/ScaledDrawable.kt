/*
 * Wraps another drawable and reports its intrinsic size multiplied by scale. Drawing, bounds,
 * alpha and colour filter go to the wrapped drawable unchanged, so any resizing comes from the
 * bounds a layout picks from the scaled size.
 */
package app.ui.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.drawable.Drawable

class ScaledDrawable(private val drawable: Drawable, private val scale: Float): Drawable() {
    private var cachedConstantState: ConstantState? = null

    @Suppress("NOTHING_TO_INLINE")
    private inline fun createConstantState(): ConstantState? {
        val state = drawable.constantState ?: return null

        return object: ConstantState() {
            override fun getChangingConfigurations(): Int {
                return state.changingConfigurations
            }

            /**
             * Each copy wraps a fresh drawable from the wrapped state, using the same scale.
             */
            override fun newDrawable(): Drawable {
                val drawable = state.newDrawable()
                return ScaledDrawable(drawable, scale)
            }
        }
    }

    override fun draw(canvas: Canvas) {
        drawable.draw(canvas)
    }

    /**
     * Built once and then cached. If the wrapped drawable has no constant state, the result is
     * null and is looked up again on each call.
     */
    override fun getConstantState(): ConstantState? {
        return cachedConstantState
            ?: createConstantState().also { cachedConstantState = it }
    }

    override fun getIntrinsicHeight(): Int {
        // Truncates: an intrinsic height of 25 at scale 0.7 gives 17.5, reported as 17.
        return (drawable.intrinsicHeight * scale).toInt()
    }

    override fun getIntrinsicWidth(): Int {
        return (drawable.intrinsicWidth * scale).toInt()
    }

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int {
        return drawable.opacity
    }

    override fun setAlpha(alpha: Int) {
        drawable.alpha = alpha
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        // Forwards the same rectangle, so the wrapped drawable draws exactly where this one is
        // placed.
        drawable.setBounds(left, top, right, bottom)
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        drawable.colorFilter = colorFilter
    }
}
