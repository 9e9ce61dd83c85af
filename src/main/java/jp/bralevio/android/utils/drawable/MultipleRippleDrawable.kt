/*
 * Animates itself: start stamps the start time and asks for a redraw. Each draw paints every ring
 * from the time elapsed since then and books the next redraw about 16 ms later, which stop
 * cancels. Progress comes from the clock, so a late frame moves the rings on rather than slowing
 * them.
 */
package jp.bralevio.android.utils.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.SystemClock

/**
 * Rings that grow from the centre, [setCount] of them spread evenly over one period of
 * [setDurationMillis]: each starts at [setRadius] and fades out at radius times [setScale].
 * Drawn only while animating.
 */
class MultipleRippleDrawable : Drawable(), Animatable {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private var durationMillis = 1000L
    private var radius = 0
    private var count = 1
    private var scale = 1f
    private var startTime = 0L
    private var animating = false

    private val frame = Runnable { invalidateSelf() }

    fun setFgColor(color: Int) {
        paint.color = color
        invalidateSelf()
    }

    fun setDurationMillis(durationMillis: Long) {
        // Kept at 1 or more because draw takes the remainder by it, which would throw on zero.
        this.durationMillis = durationMillis.coerceAtLeast(1)
    }

    fun setRadius(radius: Int) {
        this.radius = radius
    }

    fun setCount(count: Int) {
        // Likewise kept at 1 or more, since each ring's offset is divided by it.
        this.count = count.coerceAtLeast(1)
    }

    fun setScale(scale: Float) {
        this.scale = scale
    }

    fun setAnimating(animating: Boolean) = if (animating) start() else stop()

    override fun start() {
        // A repeated start keeps startTime, so rings that are already running don't jump back to
        // their first frame.
        if (animating) return
        animating = true
        startTime = SystemClock.uptimeMillis()
        invalidateSelf()
    }

    override fun stop() {
        animating = false
        unscheduleSelf(frame)
        invalidateSelf()
    }

    override fun isRunning() = animating

    override fun draw(canvas: Canvas) {
        if (!animating) return
        val elapsed = SystemClock.uptimeMillis() - startTime
        val alpha = paint.alpha
        for (i in 0 until count) {
            // Ring i runs i/count of a period behind the first.
            val progress = ((elapsed + durationMillis * i / count) % durationMillis).toFloat() / durationMillis
            // Alpha falls linearly from the base set through setAlpha. With 1000 ms, two rings and
            // 250 ms elapsed, ring 0 is at 0.25 and ring 1 at 0.75, so a base of 255 gives 191 and
            // 63.
            paint.alpha = (alpha * (1 - progress)).toInt()
            canvas.drawCircle(
                bounds.exactCenterX(), bounds.exactCenterY(),
                radius * (1 + (scale - 1) * progress), paint
            )
        }
        paint.alpha = alpha
        scheduleSelf(frame, SystemClock.uptimeMillis() + FRAME_MILLIS)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    private companion object {
        const val FRAME_MILLIS = 16L
    }
}
