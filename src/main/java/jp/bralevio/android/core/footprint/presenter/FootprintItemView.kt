/*
 * Binds one Footprint to a list row: avatar through the image loader, nickname, status text and a
 * relative visit time. accepts claims only Footprint items, so the adapter routes those here. The
 * click handler is attached in initialize, apart from bind. Every bind looks each view up again by
 * id.
 */
package jp.bralevio.android.core.footprint.presenter

import android.widget.ImageView
import android.widget.TextView
import app.util.date.TimeFormatter
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.model.Footprint
import jp.bralevio.android.core.model.extension.statusText
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.utils.view.ItemBinding

class FootprintItemView(
  private val featureConfig: FeatureFlags,
  private val imageLoader: ImageLoader,
  private val onItemClick: (Footprint) -> Unit
) : ItemBinding<Footprint>(LayoutRes.core_item_footprint) {

  override fun accepts(item: Any) = item is Footprint

  override fun initialize() {
    itemView.bindClick(onItemClick)
  }

  override fun bind(item: Footprint) {
    // Footprints without a user show the placeholder avatar and empty nickname and status.
    val user = item.user

    val imageAvatar = itemView.findViewById<ImageView>(ViewResourceIds.imageAvatar)
    imageLoader.loadAvatar(user, imageAvatar)

    val textNickname = itemView.findViewById<TextView>(ViewResourceIds.textNickname)
    textNickname.text = user?.nickname ?: ""

    val textStatus = itemView.findViewById<TextView>(ViewResourceIds.textStatus)
    // Status text depends on feature flags and resources, so the same user can read differently by
    // configuration.
    textStatus.text = user?.statusText(context.resources, featureConfig) ?: ""

    val textTime = itemView.findViewById<TextView>(ViewResourceIds.textTime)
    // visitedAt is treated as a count of seconds, not milliseconds.
    textTime.text = TimeFormatter.relativeTimeFromSeconds(item.visitedAt)
  }

}
