package graphics

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

object DrawableUtils {
    /** A copy of [drawable] tinted with [color], so other users of the same resource keep theirs. */
    fun tint(drawable: Drawable?, @ColorInt color: Int): Drawable? =
        drawable?.mutate()?.also { DrawableCompat.setTint(it, color) }
}

/** [DrawableUtils.tint] as the chat list imports it. */
fun tint(drawable: Drawable?, @ColorInt color: Int): Drawable? = DrawableUtils.tint(drawable, color)
