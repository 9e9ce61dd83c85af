package jp.bralevio.android.utils.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Free-hand drawing over a photo: each touch from down to up is one stroke in view coordinates,
 * drawn with the paint of [setStroke]. Touches are ignored while the view is disabled.
 */
class DrawView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private class Stroke(val path: Path, val paint: Paint)

    private val strokes = mutableListOf<Stroke>()
    private var paint = createPaint(8f, 0xFF000000.toInt())

    val hasStrokes: Boolean
        get() = strokes.isNotEmpty()

    fun setStroke(width: Float, color: Int) {
        paint = createPaint(width, color)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN ->
                strokes += Stroke(Path().apply { moveTo(event.x, event.y) }, paint)
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP ->
                strokes.lastOrNull()?.path?.lineTo(event.x, event.y)
        }
        invalidate()
        return true
    }

    /** Removes the last stroke. */
    fun undo() {
        strokes.removeLastOrNull()
        invalidate()
    }

    /** Removes every stroke. */
    fun clear() {
        strokes.clear()
        invalidate()
    }

    /** Draws the strokes onto [canvas], e.g. one over the photo's bitmap. */
    fun drawTo(canvas: Canvas) {
        strokes.forEach { canvas.drawPath(it.path, it.paint) }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawTo(canvas)
    }

    private fun createPaint(width: Float, color: Int) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = width
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        this.color = color
    }
}
