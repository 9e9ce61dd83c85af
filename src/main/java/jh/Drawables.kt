package jh

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import graphics.DrawableUtils

/** This drawable tinted with [color]; see DrawableUtils.tint. */
fun Drawable?.withTint(@ColorInt color: Int): Drawable? = DrawableUtils.tint(this, color)
