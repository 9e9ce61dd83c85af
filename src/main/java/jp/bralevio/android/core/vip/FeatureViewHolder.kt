/*
 * Renders one VipFeature as a grid item, setting its label from the feature's string resource and
 * its picture from its drawable resource.
 */
package jp.bralevio.android.core.vip

import android.widget.ImageView
import android.widget.TextView
import jp.bralevio.android.core.R.id as V
import jp.bralevio.android.core.R.layout as L
import jp.bralevio.android.utils.view.ItemBinding

class FeatureViewHolder : ItemBinding<VipFeature>(L.core_item_vip_feature) {

    /**
     * Type check that matches list items to this binding.
     */
    override fun accepts(item: Any) = item is VipFeature

    override fun bind(item: VipFeature) {
        itemView.apply {
            findViewById<TextView>(V.textFeature).text = context.getString(item.textRes)
            findViewById<ImageView>(V.imageFeature).setImageResource(item.imageRes)
        }
    }
}
