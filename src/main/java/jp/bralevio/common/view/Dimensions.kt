package jp.bralevio.common.view

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

/** [dp] density-independent pixels in this screen's pixels, rounded to the nearest pixel. */
fun Context.dpToPx(dp: Float): Int =
    Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics))

@JvmName("dpToPxOf")
fun dpToPx(context: Context, dp: Float): Int = context.dpToPx(dp)

/** [dp] density-independent pixels in pixels. */
fun Resources.dimension(dp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics)
