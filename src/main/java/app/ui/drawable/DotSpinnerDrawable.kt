/*
 * Draws a spinner of concentric pulsing dots. An endless linear 0-to-1 animator requests a redraw
 * on every frame. draw turns that fraction into one growing, fading circle per dot, with each
 * dot's cycle shifted by index / count. The public properties are delegated to observers that
 * check values, restart the stagger, retune the animator or redraw. Until isAnimating is set to
 * true, draw only fills the background.
 */
package app.ui.drawable

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class DotSpinnerDrawable: Drawable() {
    private val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    /**
     * Eases each dot's growth. It is kept apart from the animator's own interpolator, which stays
     * linear.
     */
    private val interpolator = AccelerateDecelerateInterpolator()

    private val animator = ValueAnimator.ofFloat(0f, 1f)
        .apply {
            // Linear, so the animated value advances evenly with time and the i / count offsets
            // stay evenly spaced in time.
            interpolator = LinearInterpolator()

            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART

            addUpdateListener {
                invalidateSelf()
            }
        }

    /**
     * Number of dots drawn so far, from 0 up to count. It is reset when count or isAnimating
     * changes, so the dots come back one by one.
     */
    private var shownCount = 0

    /**
     * Last value from setAlpha, multiplied into each dot's fade. The background colour is not
     * affected.
     */
    private var baseAlpha = 255

    var radius by RadiusObserver(0)
    var count by CountObserver(1)
    var scale by ScaleObserver(1.0f)
    var bgColor by BgColorObserver(Color.TRANSPARENT)
    var fgColor by FgColorObserver(Color.TRANSPARENT)
    var durationMillis by DurationObserver(animator.duration)
    var isAnimating by AnimatingObserver(false)


    override fun draw(canvas: Canvas) {
        canvas.drawColor(bgColor)

        if (!isAnimating) return

        val centerX = 0.0f + bounds.left + bounds.width() / 2.0f
        val centerY = 0.0f + bounds.top + bounds.height() / 2.0f

        val value = animator.animatedValue as Float

        // Adds at most one dot per frame, once the fraction passes that dot's offset. With count
        // 4, the third dot appears after the value exceeds 2/4 = 0.5.
        if (shownCount < count && value > shownCount.toFloat() / count) {
            shownCount += 1
        }

        paint.color = fgColor

        for (i in 0..<shownCount) {
            // Phase of dot i, wrapped into 0..1. With count 3 and value 0.5, dot 2 gets 0.5 -
            // 0.667 = -0.167, which wraps to 0.833.
            var v = value - (i.toFloat() / count)
            if (v < 0.0f) {
                v += 1.0f
            }

            val v2 = interpolator.getInterpolation(v)

            // Grows from radius at phase 0 to radius * scale at phase 1. With radius 10 and scale
            // 2, the eased midpoint gives 10 * (1 + 0.5) = 15.
            val finalRadius = radius * (1.0f + v2 * (scale - 1.0f))

            // Fades as the dot grows: v = 0.25 gives alpha 191 at full alpha. This is scaled by
            // the value set through setAlpha.
            paint.alpha = (baseAlpha * (1.0f - v)).toInt()

            canvas.drawCircle(centerX, centerY, finalRadius, paint)
        }
    }

    override fun setAlpha(alpha: Int) {
        baseAlpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    private inner class RadiusObserver(initialValue: Int): ObservableProperty<Int>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            // Runs after the new value is stored. A negative radius makes check throw
            // IllegalStateException.
            check(newValue >= 0)
        }
    }

    private inner class CountObserver(initialValue: Int): ObservableProperty<Int>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            shownCount = 0

            // count is a divisor in draw, so it must be at least 1.
            check(newValue >= 1)
        }
    }

    private inner class ScaleObserver(initialValue: Float): ObservableProperty<Float>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Float, newValue: Float) {
            // Below 1, the dots would shrink instead of grow as their phase advances.
            check(newValue >= 1.0f)
        }
    }

    private inner class BgColorObserver(initialValue: Int): ObservableProperty<Int>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            invalidateSelf()
        }
    }

    private inner class FgColorObserver(initialValue: Int): ObservableProperty<Int>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            invalidateSelf()
        }
    }

    private inner class DurationObserver(initialValue: Long): ObservableProperty<Long>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Long, newValue: Long) {
            // Starts at the animator's own duration and forwards each new value to it.
            animator.duration = newValue
        }
    }

    private inner class AnimatingObserver(initialValue: Boolean): ObservableProperty<Boolean>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            // Setting the current value again neither restarts the animator nor resets the dots.
            if (newValue == oldValue) {
                return
            }

            shownCount = 0

            if (newValue) {
                animator.start()
            } else {
                animator.end()
            }
        }
    }
}
