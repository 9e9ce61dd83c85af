/*
 * Draws a single-color speech bubble: a rounded rectangle plus a triangular tail on the left or
 * right and at the top or bottom, both painted with one Paint, so alpha and the color filter
 * affect both. draw moves to the bounds origin and builds the tail from TriangleShape with its tip
 * at the origin. A scale matrix mirrors the tail, and a translation moves it to the chosen corner.
 * The rectangle is always narrowed by triangleSize, even while the tail is hidden, and is shifted
 * right when the tail is on the left. getPadding reserves the same triangleSize on the tail's
 * side.
 */
package app.ui.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import kotlin.properties.Delegates

class TriangleBubbleDrawable(
    color: Int,
    private val triangleOnLeft: Boolean,
    private val flipVertical: Boolean,
    private val triangleSize: Int,
    private val cornerRadius: Int,
    private val verticalPadding: Int = 0,
    private val horizontalPadding: Int = 0,
    private val triangleShape: TriangleShape = TriangleShape.Straight,
) : Drawable() {
    /**
     * Invalidates only when the value actually changes, so repeated assignments of the same value
     * cause no redraw; the tail starts hidden.
     */
    var isTriangleVisible: Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            invalidateSelf()
        }
    }

    /**
     * Paint, matrix, path and rect are reused by every draw call and reset or overwritten there
     * instead of being reallocated.
     */
    private val paint = Paint()
    private val matrix = Matrix()
    private val path = Path()
    private val rect = RectF()

    init {
        // Initialize with the provided color
        paint.isAntiAlias = true
        paint.color = color
    }

    enum class TriangleShape {
        /**
         * For triangleSize 10 and cornerRadius 8 the points are (0,0), (10,10) and (18,0). Since
         * the rectangle starts at x = 10, the base from 10 to 18 covers its rounded corner, and
         * the tip points out past it.
         */
        Straight {
            override fun buildPath(
                path: Path,
                triangleSize: Int,
                cornerRadius: Int,
            ) {
                path.moveTo(0f, 0f)
                path.lineTo(triangleSize.toFloat(), triangleSize.toFloat())
                path.lineTo((triangleSize + cornerRadius).toFloat(), 0f)
            }
        },
        Smooth {
            override fun buildPath(
                path: Path,
                triangleSize: Int,
                cornerRadius: Int,
            ) {
                // f_third is twice the size, so this tail reaches twice as far down the edge as
                // Straight. For size 20 and radius 8: start at (28,0), go left to (1,0), curl
                // around to (1,2), then curve through control (20,14) to (20,40) and return to
                // (28,0).
                val f_size = triangleSize.toFloat()
                val f_third = f_size * 2
                val f_part = f_size * 0.05f
                val f_radius = (cornerRadius + f_size)

                path.moveTo(f_radius, 0f)
                path.lineTo(f_part, 0f)
                path.quadTo(0f, 0f, 0f, f_part)
                path.quadTo(0f, f_part * 2, f_part, f_part * 2)
                path.quadTo(f_size, f_part * 2 + 0.3f * f_third, f_size, f_third)
                path.lineTo(f_radius, 0f)
            }
        },
        /**
         * The semicolon ends the constant list so the enum can declare the abstract member that
         * each constant overrides.
         */
        ;

        abstract fun buildPath(
            path: Path,
            triangleSize: Int,
            cornerRadius: Int,
        )
    }

    override fun draw(canvas: Canvas) {
        // Save the current canvas state
        val saveCount = canvas.save()
        canvas.translate(bounds.left.toFloat(), bounds.top.toFloat())
        val width = bounds.width().toFloat()
        val height = bounds.height().toFloat()

        if (isTriangleVisible) {
            // Triangle
            path.reset()
            triangleShape.buildPath(path, triangleSize, cornerRadius)
            // Closing joins the last point back to the first, so the fill has no open edge.
            path.close()

            matrix.reset()
            // A -1 factor mirrors the tail onto the right side, or onto the bottom when
            // flipVertical is false.
            matrix.setScale(
                if (triangleOnLeft) 1f else -1f,
                if (flipVertical) 1f else -1f,
            )
            path.transform(matrix)

            // When the tail is on the left and flipVertical is true, the translation below is
            // (0,0), so no save is needed. Otherwise the save lets the move be undone before the
            // rectangle is drawn.
            val trianglePartSave = if (triangleOnLeft && flipVertical) null else canvas.save()
            // Mirroring puts the path at negative coordinates, so moving by width or height places
            // it on the far edge; for a right tail, (s,s) becomes (-s,s) and then (width - s, s).
            canvas.translate(
                if (triangleOnLeft) 0f else width,
                if (flipVertical) 0f else height,
            )
            canvas.drawPath(path, paint)
            if (trianglePartSave != null) canvas.restoreToCount(trianglePartSave)
        }

        // Rounded rectangle
        val normalizedSaveCount = if (triangleOnLeft) canvas.save() else null
        // The rectangle is triangleSize narrower than the bounds, leaving that strip for the tail
        // on either side.
        canvas.translate(if (triangleOnLeft) triangleSize.toFloat() else 0f, 0f)
        rect.set(
            0f,
            0f,
            width - triangleSize,
            height,
        )
        canvas.drawRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)
        if (normalizedSaveCount != null) canvas.restoreToCount(normalizedSaveCount)

        // Restore the canvas to the original state to avoid affecting other drawables
        canvas.restoreToCount(saveCount)
    }

    override fun getPadding(padding: Rect): Boolean {
        // For triangleSize 12, horizontalPadding 8 and a left tail, the result is left 20 and
        // right 8; false is returned only when all three sizes are zero.
        val hasPadding = (triangleSize != 0 || horizontalPadding != 0 || verticalPadding != 0)

        if (!hasPadding) {
            return false // No padding
        }

        padding.left = horizontalPadding
        padding.right = horizontalPadding
        if (triangleOnLeft) {
            padding.left += triangleSize
        } else {
            padding.right += triangleSize
        }
        padding.bottom = verticalPadding
        padding.top = verticalPadding

        return true
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity(): Int {
        // Reported as translucent regardless of alpha, since the corners and the area around the
        // tail are left unpainted.
        return PixelFormat.TRANSLUCENT
    }
}
