/*
 * A list item that shows one report image attachment in a square image view, or an icon from
 * viewConfig.deleteRes when the item string is empty. The view is built lazily once per item
 * instance and returned by createView. initialize gives it a rippled, stroked background and
 * passes its clicks to the callback, and bind then swaps its drawable for each string.
 */
package jp.bralevio.android.core.report

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.ui.drawable.RippleStateDrawable
import app.ui.drawable.ScaledDrawable
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.config.ActionSheetStyle
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.utils.view.ItemBinding
import jp.bralevio.android.utils.view.contextDpToPx
import jp.bralevio.android.utils.view.getTintedIcon
import jp.bralevio.android.utils.view.unsafeLazy

class ImageAttachmentItem(
    private val viewConfig: ActionSheetStyle,
    private val imageLoader: ImageLoader,
    private val onImageAttachmentClick: (String) -> Unit
) : ItemBinding<String>() {

    /**
     * Built once, so every createView call on this instance returns the same view; it stays square
     * because SquareImageView measures with the height spec on both axes.
     */
    private val imageView: SquareImageView by unsafeLazy { SquareImageView(context).apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT) } }

    override fun accepts(item: Any) = item is String

    override fun createView(parent: ViewGroup): View = imageView

    override fun initialize() {
        super.initialize()
        imageView.background = RippleStateDrawable(
            imageView.resources,
            baseColor = ColorRes.core_surface,
            baseStrokeColor = ColorRes.core_divider,
            strokeWidthDp = 1f,
            cornerRadiusDp = 5f
        )
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        imageView.bindClick(onImageAttachmentClick)
    }

    override fun bind(item: String) {
        // An empty string marks a free slot and shows the tinted icon scaled by 1.6; any other
        // string is loaded with 5dp rounded corners.
        if (item.isEmpty()) {
            val icon = context.getTintedIcon(viewConfig.deleteRes, ColorRes.core_primary)
            imageView.setImageDrawable(ScaledDrawable(icon, 1.6f))
        } else {
            imageLoader.loadRounded(item, context.contextDpToPx(5f), imageView.layoutParams.width, imageView.layoutParams.height, imageView)
        }
    }
}
