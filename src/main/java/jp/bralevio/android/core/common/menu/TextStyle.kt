/*
 * Describes how one text row is drawn: text, size and color resources, background, size in sp,
 * padding on each side and gravity, with 16 padding and start gravity by default.
 */
package jp.bralevio.android.core.common.menu

import android.view.Gravity
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.DimenIds

class TextStyle(
    val id: Int = 0,
    val text: CharSequence = "",
    val sizeResId: Int = DimenIds.core_text_size_s,
    val colorResId: Int = ColorRes.core_text_1,
    val backgroundResId: Int = ColorRes.transparent,
    val textSizeSp: Int = 16,
    val paddingStart: Float = 16f,
    val paddingTop: Float = 16f,
    val paddingEnd: Float = 16f,
    val paddingBottom: Float = 16f,
    val gravity: Int = Gravity.START
)
