package jp.bralevio.common.view

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/** The colour [id] in the theme of [context]. */
@ColorInt
fun colorOf(@ColorRes id: Int, context: Context): Int = ContextCompat.getColor(context, id)

@ColorInt
fun colorOf(@ColorRes id: Int, view: View): Int = colorOf(id, view.context)

@ColorInt
fun getColorCompat(@ColorRes id: Int, context: Context): Int = colorOf(id, context)

@ColorInt
fun getColorCompat(@ColorRes id: Int, view: View): Int = colorOf(id, view.context)

@ColorInt
fun resolveColor(@ColorRes id: Int, context: Context): Int = colorOf(id, context)

@ColorInt
fun resolveColor(@ColorRes id: Int, view: View): Int = colorOf(id, view.context)

@ColorInt
fun resolveColor(context: Context, @ColorRes id: Int): Int = colorOf(id, context)

@ColorInt
fun colorStateListOf(color: Int): android.content.res.ColorStateList = android.content.res.ColorStateList.valueOf(color)

fun resolveViewColor(view: View, @ColorRes id: Int): Int = colorOf(id, view.context)

@ColorInt
fun Context.getCompatColor(@ColorRes id: Int): Int = colorOf(id, this)

@ColorInt
fun Int.color(context: Context): Int = colorOf(this, context)

@ColorInt
fun Int.color(view: View): Int = colorOf(this, view.context)

/** The colour [id] for a state of [view] (see [colorStateList]). */
@ColorInt
fun colorState(@ColorRes id: Int, view: View): Int = colorOf(id, view.context)

/** [default] in every state but the activated one, which shows [activated] when given. */
fun colorStateList(@ColorInt default: Int, @ColorInt activated: Int? = null): ColorStateList =
    if (activated == null) ColorStateList.valueOf(default)
    else ColorStateList(arrayOf(intArrayOf(android.R.attr.state_activated), intArrayOf()), intArrayOf(activated, default))

/** This colour as a state list with the one colour for every state. */
fun Int.toColorStateList(): ColorStateList = ColorStateList.valueOf(this)

fun drawableOf(@DrawableRes id: Int, context: Context): Drawable? = ContextCompat.getDrawable(context, id)

fun drawableOf(@DrawableRes id: Int, view: View): Drawable? = drawableOf(id, view.context)

fun getDrawableCompat(@DrawableRes id: Int, view: View): Drawable? = drawableOf(id, view.context)

fun getDrawableCompat(@DrawableRes id: Int, context: Context): Drawable? = drawableOf(id, context)

fun loadDrawable(@DrawableRes id: Int, view: View): Drawable? = drawableOf(id, view.context)

fun loadDrawable(@DrawableRes id: Int, context: Context): Drawable? = drawableOf(id, context)

fun Int.drawable(context: Context): Drawable? = drawableOf(this, context)

fun Int.drawable(view: View): Drawable? = drawableOf(this, view.context)

/** [dp] in pixels of this display, rounded. */
fun Resources.dipToPixel(dp: Float): Int =
    Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics))

fun View.dpToPixel(dp: Float): Int = resources.dipToPixel(dp)

/** Closes the soft keyboard that this view's window shows. */
fun View.hideKeyboard() {
    val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    manager.hideSoftInputFromWindow(windowToken, 0)
}

/** Scales this view by [factor] in both directions. */
fun View.scale(factor: Float) {
    scaleX = factor
    scaleY = factor
}

/** The view's animator, and a scale of it in both directions. */
fun View.animator(): android.view.ViewPropertyAnimator = animate()

fun View.prepareAnimator(): android.view.ViewPropertyAnimator = animate()

fun android.view.ViewPropertyAnimator.scale(factor: Float): android.view.ViewPropertyAnimator = scaleX(factor).scaleY(factor)

/** A lazy value for one thread (the main thread), without locking. */
fun <T> unsafeLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

fun <T> lazyInit(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
