package listitem

import androidx.annotation.StringRes

/** A row of plain text, the string resource [titleResId]. */
class IdentifiableItem(@StringRes val titleResId: Int)
