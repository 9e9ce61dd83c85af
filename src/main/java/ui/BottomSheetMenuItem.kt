package ui

import androidx.annotation.StringRes
import jp.bralevio.android.core.R

/** A row of the bottom-sheet menus that view models open through [DialogManager]; its label. */
enum class BottomSheetMenuItem(@StringRes val titleRes: Int) {
    POST_REPORT(R.string.core_bottom_menu_post_report),
    POST_REMOVE(R.string.core_bottom_menu_post_remove),
    PROFILE_BLOCK(R.string.core_bottom_menu_user_block),
    PROFILE_REPORT(R.string.core_bottom_menu_user_report),
    PHOTO_CHANGE(R.string.core_bottom_menu_photo_change),
    PHOTO_DELETE(R.string.core_bottom_menu_photo_delete),
    CALL_VOICE(R.string.core_bottom_menu_call_voice),
    CALL_VIDEO(R.string.core_bottom_menu_call_video),
    ADS_REMOVE(R.string.core_bottom_menu_ads_remove),
}
