/*
 * Lists the actions the bottom menu offers; each carries the string resource that
 * BottomMenuAdapter shows as the button label.
 */
package jp.bralevio.android.core.common

import jp.bralevio.android.core.R

enum class BottomMenuItem(val titleRes: Int) {
    POST_REPORT(R.string.core_bottom_menu_post_report),
    POST_REMOVE(R.string.core_bottom_menu_post_remove),
    PROFILE_BLOCK(R.string.core_bottom_menu_user_block),
    PROFILE_REPORT(R.string.core_bottom_menu_user_report)
}
