/*
 * Gives the profile screen its item binder and placeholder image. It holds no state.
 */
package com.beldaza.flatalk.style

import android.content.Context
import android.graphics.drawable.Drawable
import com.beldaza.flatalk.R
import com.beldaza.flatalk.myprofile.MyProfileItemHolder
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.config.ActionSheetStyle
import jp.bralevio.android.core.config.ProfileViewFactory
import jp.bralevio.android.core.profile.PhotoStep
import jp.bralevio.android.core.profile.ProfileView
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.utils.view.ItemBinding
import jp.bralevio.android.utils.view.getTintedIcon

internal class DefaultAdapterImpl : ProfileViewFactory() {

    /**
     * Each call builds a new MyProfileItemHolder, and the arguments are passed through in the same
     * order.
     */
    override fun createProfileViewHolder(
        viewConfig: ActionSheetStyle,
        imageLoader: ImageLoader,
        featureConfig: FeatureFlags,
        presenter: ProfileView
    ): ItemBinding<PhotoStep> =
        MyProfileItemHolder(viewConfig, imageLoader, featureConfig, presenter)

    /**
     * The placeholder is the settings icon tinted with core_ic_on_dark.
     */
    override fun getPlaceholderDrawable(context: Context): Drawable =
        context.getTintedIcon(R.drawable.my_ic_settings, R.color.core_ic_on_dark)
}
