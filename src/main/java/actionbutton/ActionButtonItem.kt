package actionbutton

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import jp.bralevio.android.core.R
import jp.bralevio.android.core.model.realm.User

/**
 * How a user row's or profile's action button looks: text, icon and colours. The call invite
 * names the same button by its text, foreground and background colours, normal and pressed, and
 * background drawable; each of those names defaults to its part under the first names.
 */
data class ActionButtonItem(
    @StringRes val textRes: Int = 0,
    @ColorRes val textColorRes: Int = 0,
    @DrawableRes val iconRes: Int = 0,
    @ColorRes val iconTintRes: Int = 0,
    @ColorRes val backgroundColorRes: Int = 0,
    @ColorRes val borderColorRes: Int = 0,
    @StringRes val text: Int = textRes,
    @ColorRes val foregroundColor: Int = textColorRes,
    @DrawableRes val backgroundResId: Int = 0,
    @ColorRes val foregroundColorOnPressed: Int = textColorRes,
    @ColorRes val backgroundColor: Int = backgroundColorRes,
    @ColorRes val backgroundColorOnPressed: Int = backgroundColorRes,
) {
    companion object {
        /** The follow button for another [user]: following, requested, follow a private account, or follow. */
        fun create(user: User): ActionButtonItem = when {
            user.following -> ActionButtonItem(R.string.action_following, R.color.bralevioMono800, R.drawable.ic_following,
                R.color.bralevioMono500, R.color.bralevioMono0, R.color.bralevioMono0)
            user.followPending -> ActionButtonItem(R.string.action_followed, R.color.bralevioMono800, R.drawable.ic_follow_requested,
                R.color.bralevioMono500, R.color.bralevioMono0, R.color.bralevioMono0)
            user.isPrivate -> ActionButtonItem(R.string.action_follow, R.color.bralevioMono0, R.drawable.ic_lock,
                R.color.bralevioMono0, R.color.bralevioAccent700, R.color.bralevioMono0)
            else -> ActionButtonItem(R.string.action_follow, R.color.bralevioMono0, R.drawable.ic_follow,
                R.color.bralevioMono0, R.color.bralevioAccent700, R.color.bralevioMono0)
        }

        fun from(user: User): ActionButtonItem = create(user)
    }
}
