package jp.bralevio.common.view

import androidx.annotation.ColorRes
import jp.bralevio.android.utils.view.DividerDecoration

/**
 * The list divider under the names the view-model generation uses: a line of [thickness] dp in
 * [colorRes], inset by [marginStart] and [marginEnd] dp; [canDraw] picks the positions that get
 * one.
 */
open class DividerItemDecoration(
    @ColorRes colorRes: Int,
    thickness: Float = 1f,
    marginStart: Float = 0f,
    marginEnd: Float = 0f,
) : DividerDecoration(colorRes, thickness, marginStart, marginEnd) {

    open fun canDraw(position: Int): Boolean = super.shouldDrawDivider(position)

    final override fun shouldDrawDivider(position: Int): Boolean = canDraw(position)
}
