package description

import androidx.annotation.StringRes

/** A row of plain text, the string resource [titleResId], known by that id ([id], [key]). */
class IdentifiableItem(@StringRes val titleResId: Int) {
    val id: Int get() = titleResId
    val key: Any get() = titleResId
}
