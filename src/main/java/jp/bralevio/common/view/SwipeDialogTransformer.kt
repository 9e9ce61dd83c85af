/*
 * Shifts, shrinks and fades ViewPager2 pages by distance from the centred page, whose position is
 * 0, with neighbours at ±1.
 */
package jp.bralevio.common.view

import android.view.View
import androidx.annotation.Px
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue

/**
 * Applies transformation effect on all pages displayed in [ViewPager2].
 * */
class SwipeDialogTransformer(
    private val viewPager: ViewPager2,
    private val minScale: Float,
    private val minAlpha: Float,
    @Px private val swipeMargin: Int,
) : ViewPager2.PageTransformer {

    override fun transformPage(view: View, position: Float) {
        val enabledRtl = ViewCompat.getLayoutDirection(viewPager) == ViewCompat.LAYOUT_DIRECTION_RTL

        val dir = if (!enabledRtl) {
            -1
        } else {
            1
        }

        // Pulls pages toward the centre, mirrored in right-to-left layouts; with swipeMargin 16, a
        // left-to-right page at position 1 shifts by -32 px.
        view.translationX = dir * swipeMargin * position * 2

        var scaleFactor = 1f - position.absoluteValue
        if (scaleFactor < minScale) {
            scaleFactor = minScale
        }

        view.scaleX = scaleFactor
        view.scaleY = scaleFactor

        // Maps scale minScale..1 onto alpha minAlpha..1. With 0.8 and 0.5, position 0.1 gives
        // scale 0.9 and alpha 0.75.
        view.alpha = minAlpha +
                (1f - minAlpha) * (((scaleFactor - minScale) / (1f - minScale)))
    }
}
