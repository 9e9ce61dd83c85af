/*
 * Abstract factory for the profile screen: a subclass supplies the item binding that renders
 * ProfileItem rows and the placeholder drawable.
 */
package jp.bralevio.android.core.config

import android.content.Context
import android.graphics.drawable.Drawable
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.profile.ProfileItem
import jp.bralevio.android.core.profile.ProfileView
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.utils.view.ItemBinding

/**
 * プロフィール画面のヘッダーやアクションをまとめて生成するコンポーネントファクトリ。
 */
abstract class ProfileViewFactory {
    /**
     * Builds the ProfileItem binding from the given action sheet style, image loader, feature
     * flags and ProfileView; the base class keeps none of them.
     */
    abstract fun createProfileViewHolder(
        actionSheetStyle: ActionSheetStyle,
        imageLoader: ImageLoader,
        feature: FeatureFlags,
        profileView: ProfileView,
    ): ItemBinding<ProfileItem>

    /**
     * Takes a Context so the drawable can be resolved from resources and the theme.
     */
    abstract fun getPlaceholderDrawable(context: Context): Drawable

}
