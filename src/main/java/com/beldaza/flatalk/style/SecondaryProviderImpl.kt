/*
 * Passes the action sheet and alert icons, images and liked-post color to ActionSheetStyle, and
 * styles the sheet's two buttons.
 */
package com.beldaza.flatalk.style

import android.content.res.ColorStateList
import com.beldaza.flatalk.R
import com.google.android.material.button.MaterialButton
import jp.bralevio.android.core.config.ActionSheetStyle
import jp.bralevio.android.utils.view.getViewColor

class SecondaryProviderImpl : ActionSheetStyle(
    "circle_image_loader",
    null,
    R.drawable.my_ic_pushnotification,
    R.drawable.my_img_alert_video_ads,
    R.drawable.my_img_alert_maintenance,
    R.drawable.my_img_alert_app_review,
    R.drawable.my_img_alert_ban,
    R.drawable.my_ic_camera,
    R.drawable.my_ic_talk_outline,
    R.drawable.my_ic_post_like,
    R.color.my_post_liked
) {

    /**
     * The confirm button gets a solid core_primary background tint and core_text_1_on_dark text.
     */
    override fun styleConfirmButton(button: MaterialButton) {
        button.backgroundTintList =
            ColorStateList.valueOf(button.getViewColor(R.color.core_primary))
        button.setTextColor(button.getViewColor(R.color.core_text_1_on_dark))
    }

    /**
     * For the cancel button only the icon tint is changed. Its background and text color are left
     * as they are.
     */
    override fun styleCancelButton(button: MaterialButton) {
        button.setIconTintResource(R.color.my_ic_bottom_sheet)
    }
}
