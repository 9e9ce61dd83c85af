package contentitem

import androidx.annotation.StringRes

/** A row that shows [title] and, at its end, the [status] text if any; a tap runs [onClick]. */
class ContentItem(
    val title: String,
    @StringRes val status: Int?,
    val onClick: () -> Unit,
)
