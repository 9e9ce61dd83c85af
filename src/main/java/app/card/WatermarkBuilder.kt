/*
 * Returns a copy of a bitmap with a white strip below it. The strip holds two lines: the app name
 * and auuid joined by "|", then the timestamp, secret and "camera" or "album" joined by "|". The
 * lines are fixed at construction. The input bitmap is left untouched and is not recycled.
 */
package app.card

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.text.TextPaint

class WatermarkBuilder(
    appName: String,
    auuid: String,
    timestamp: Long,
    secret: String,
    isCamera: Boolean
) {
    private val headerLine = "$appName|$auuid"
    private val source = if (isCamera) "camera" else "album"
    private val footerLine = "${timestamp}|${secret}|$source"

    // Returns a new bitmap with the given one on top and two text lines drawn below it
    fun addWatermark(bitmap: Bitmap): Bitmap {
        val backgroundHeight = 24
        val spacing = 8
        val marginLeft = 16
        val textSize = 16f
        val width = bitmap.width
        val height = bitmap.height
        val resultBitmap = TextPaint().run textPaint@{
            isAntiAlias = true
            color = Color.BLACK
            setTextSize(textSize)
            // The new bitmap is backgroundHeight plus two text heights taller than the input. For
            // example, if descent minus ascent is 19px, it grows by 24 + 38 = 62 rows.
            val textHeight = (descent() - ascent()).toInt()
            Bitmap.createBitmap(
                width, height + backgroundHeight + 2 * textHeight, bitmap.config
            ).also {
                Canvas(it).run {
                    drawColor(Color.WHITE)
                    drawBitmap(bitmap, 0f, 0f, null)
                    // Ascent is negative, so this puts the header's glyph tops spacing pixels
                    // below the photo. The footer baseline sits a further spacing plus one text
                    // height lower.
                    val headerY = height + spacing - ascent()
                    drawText(headerLine, marginLeft.toFloat(), headerY, this@textPaint)
                    drawText(footerLine, marginLeft.toFloat(), headerY + spacing + textHeight, this@textPaint)
                }
            }
        }
        return resultBitmap
    }
}
