package toggle

import androidx.annotation.StringRes

/**
 * A switch row of the view-model generation's lists: [title] names it, [enable] says whether it
 * takes taps, [flag] whether it is on; a tap runs [onCheckedChanged]. ItemDiffCallback matches
 * rows by [id] and [key] and redraws one when [isFlagged] or [count] changes.
 */
class FlaggedItem(
    @StringRes val title: Int,
    val enable: Boolean = true,
    val flag: Boolean,
    val onCheckedChanged: () -> Unit,
) {
    val id: Int get() = title
    val key: Any get() = title
    val isFlagged: Boolean get() = flag
    val count: Int get() = 0
}
