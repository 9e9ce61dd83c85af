/*
 * Binds a PromoBanner to the first-post promotion item layout. initialize sends a click anywhere
 * on the item to the callback given at construction. accepts claims only PromoBanner items. bind
 * copies the banner's three drawables and its text colour into the layout's views.
 */
package jp.bralevio.android.core.timeline.banner

import jp.bralevio.android.core.R
import jp.bralevio.android.utils.view.ItemBinding
import jp.bralevio.android.utils.view.getContextColor
import jp.bralevio.android.utils.view.setOnClick
import kotlinx.android.synthetic.main.core_item_banner_first_post_promote.*

class FirstPostBannerView(private val onClick: () -> Unit): ItemBinding<PromoBanner>(R.layout.core_item_banner_first_post_promote) {

    override fun initialize() {
        containerView.setOnClick(onClick)
    }

    override fun accepts(item: Any): Boolean {
        return item is PromoBanner
    }

    override fun bind(item: PromoBanner) {
        viewBackground
                .setImageResource(item.background)

        imageTitle
                .setImageResource(item.titleImage)

        textMessage
                .setTextColor(context.getContextColor(item.textColor))

        iconBottom
                .setImageResource(item.icon)
    }
}
