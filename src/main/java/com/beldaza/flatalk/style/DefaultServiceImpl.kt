/*
 * Supplies the timeline with its promotion banner and its post binder, as a
 * TimelineAdapterFactory. The banner is built once per factory and returned through viewType,
 * while each createViewHolder call builds a new PostViewHolder.
 */
package com.beldaza.flatalk.style

import com.beldaza.flatalk.R
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.base.PostActions
import jp.bralevio.android.core.common.PostActionPresenter
import jp.bralevio.android.core.config.ActionSheetStyle
import jp.bralevio.android.core.config.TimelineAdapterFactory
import jp.bralevio.android.core.timeline.PostViewHolder
import jp.bralevio.android.core.timeline.TimelineItem
import jp.bralevio.android.core.timeline.banner.PromoBanner
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.utils.view.ItemBinding

class DefaultServiceImpl : TimelineAdapterFactory() {

    /**
     * Created once when the factory is constructed, so every read of viewType returns this same
     * instance.
     */
    private val openingPagePostBanner = PromoBanner(
        R.drawable.my_bg_first_post_promote_banner,
        2131231389,
        R.color.black_a90,
        R.drawable.my_ic_first_post_promote_banner_icon
    )

    override val viewType: PromoBanner = openingPagePostBanner

    /**
     * PostViewHolder takes featureConfig before imageLoader, the reverse of this method's
     * parameter order, so keep the order when changing the call.
     */
    override fun createViewHolder(
        viewConfig: ActionSheetStyle,
        imageLoader: ImageLoader,
        featureConfig: FeatureFlags,
        presenter: PostActions,
        postPresenter: PostActionPresenter,
        appConfig: AppConfig
    ): ItemBinding<TimelineItem> =
        PostViewHolder(viewConfig, featureConfig, imageLoader, presenter, postPresenter, appConfig)
}
