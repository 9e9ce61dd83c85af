package callmodel

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** One category of a group call to choose: its title, whether it is chosen, its label for the server and an icon. */
data class CallCategoryItem(
    @StringRes val titleRes: Int,
    val selected: Boolean,
    val label: String,
    @DrawableRes val iconRes: Int?,
)
