package shared.android.app.library.recycler

import androidx.annotation.ColorRes
import jp.bralevio.android.utils.view.DividerDecoration

/** The older list library's divider line between rows: a [DividerDecoration]. */
class LineDivider(@ColorRes color: Int, height: Float) : DividerDecoration(color, height)
