/*
 * Styles the call views: the avatar image backgrounds use my_profile_avatar_bg, the call button
 * gets brown text and icon with the calling icon, and the ripple is a DotSpinnerDrawable.
 * applyRippleBackground must run on a view before setRippleActive, because setRippleActive casts
 * the view's background to DotSpinnerDrawable. Any other background makes that cast throw.
 */
package com.beldaza.flatalk.style

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import com.beldaza.flatalk.R
import com.google.android.material.button.MaterialButton
import java.util.concurrent.TimeUnit
import app.ui.drawable.DotSpinnerDrawable
import jp.bralevio.android.core.config.CallButtonStyle
import jp.bralevio.android.utils.view.getContextColor
import jp.bralevio.android.utils.view.viewDpToPx

class SquareCircleImageLoader(
    imageLoaderComponentName: String,
    matchCallPlaceholderImageLoaderComponentName: String
) : CallButtonStyle(imageLoaderComponentName, matchCallPlaceholderImageLoaderComponentName) {

    /**
     * Sets the same background color as applyImageViewStyle below.
     */
    override fun applyImageStyle(imageView: ImageView) {
        imageView.setBackgroundColor(imageView.context.getContextColor(R.color.my_profile_avatar_bg))
    }

    /**
     * The same brown is used for both the icon tint and the text, so they always match.
     */
    override fun applyMaterialButton(button: MaterialButton) {
        val brownColor = button.context.getContextColor(R.color.my_text_brown)
        button.iconTint = ColorStateList.valueOf(brownColor)
        button.setTextColor(brownColor)
        button.setIconResource(R.drawable.my_ic_calling)
    }

    override fun applyImageViewStyle(imageView: ImageView) {
        imageView.setBackgroundColor(
            imageView.context.getContextColor(R.color.my_profile_avatar_bg)
        )
    }

    override fun applyRippleBackground(view: View) {
        // Each call installs a new drawable, replacing any earlier one along with its animation
        // state. The duration is 3000ms and the radius is 32dp converted to pixels.
        view.background = DotSpinnerDrawable().apply {
            bgColor = (view.context.getContextColor(R.color.my_profile_avatar_bg))
            fgColor = (view.context.getContextColor(R.color.my_call_match_ripple))
            durationMillis = (TimeUnit.SECONDS.toMillis(3))
            radius = (view.viewDpToPx(32f))
            count = (6)
            scale = (6f)
        }
    }

    // The ripple set above is this drawable, so it is the one switched on and off.
    override fun setRippleActive(view: View, isActive: Boolean) {
        (view.background as DotSpinnerDrawable).isAnimating = isActive
    }
}
