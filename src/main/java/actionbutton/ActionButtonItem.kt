package actionbutton

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * How a user row's action button looks: its text, text colour, background drawable and colours,
 * normal and pressed. 0 leaves a part as the row's default.
 */
data class ActionButtonItem(
    @StringRes val text: Int = 0,
    @ColorRes val foregroundColor: Int = 0,
    @DrawableRes val backgroundResId: Int = 0,
    @ColorRes val foregroundColorOnPressed: Int = 0,
    @ColorRes val backgroundColor: Int = 0,
    @ColorRes val backgroundColorOnPressed: Int = 0,
)
