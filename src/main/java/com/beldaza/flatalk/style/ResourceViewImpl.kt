/*
 * Configures the user search list as a grid of UserCardViewHolder cards. The base
 * UserListItemFactory receives the span value 2, the component name and the empty-search image,
 * and the decoration reads its span count back from viewType. Ads in the adapter's item list span
 * the full width and get no spacing.
 */
package com.beldaza.flatalk.style

import android.content.res.Resources
import androidx.recyclerview.widget.RecyclerView
import com.beldaza.flatalk.R
import com.beldaza.flatalk.search.GridSpacingDecoration
import com.beldaza.flatalk.search.UserCardViewHolder
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.ads.adloader.AdItem
import jp.bralevio.android.core.config.UserListItemFactory
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.search.SelectableUserView
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.utils.view.BindingAdapter
import jp.bralevio.android.utils.view.ItemBinding
import jp.bralevio.android.utils.view.resourcesDpToPx

class ResourceViewImpl(
    resources: Resources,
    adapter: BindingAdapter,
    private val featureConfig: FeatureFlags
) : UserListItemFactory(
    resources,
    adapter,
    2,
    "circle_image_loader",
    R.drawable.my_img_empty_search
) {

    /**
     * This is a getter, so each read builds a new decoration with 8dp outer and 4dp inner spacing.
     * getOrNull makes an out-of-range position return false: for example, RecyclerView.NO_POSITION
     * (-1) yields null, not an exception.
     */
    override val itemDecoration: RecyclerView.ItemDecoration get() = GridSpacingDecoration(
        outerSpacing = resources.resourcesDpToPx(8f),
        innerSpacing = resources.resourcesDpToPx(4f),
        spanCount = viewType,
        isFullWidthAd = { position ->
            adapter.items.getOrNull(position) is AdItem
        }
    )

    /**
     * Each call builds a new card holder that shares the feature flags given to this factory.
     */
    override fun createUserItemView(
        imageLoader: ImageLoader,
        searchPresenter: SelectableUserView
    ): ItemBinding<User> =
        UserCardViewHolder(imageLoader, featureConfig, searchPresenter)
}
