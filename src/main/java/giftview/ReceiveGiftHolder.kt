/*
 * Shows a ReceiveGiftItem in the CoreItemReceiveGiftBinding layout: createBinding inflates it and
 * keeps the binding in views, and bind writes one line of text into it.
 */
package giftview

import androidx.viewbinding.ViewBinding
import gift.ReceiveGiftItem
import jp.bralevio.android.core.databinding.CoreItemReceiveGiftBinding
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.common.view.BindingItem

/** A row of the gifts received in a call: who sent which gift. */
class ReceiveGiftHolder(@Suppress("UNUSED_PARAMETER") imageLoader: ImageLoader) : BindingItem<ReceiveGiftItem>() {
    private lateinit var views: CoreItemReceiveGiftBinding

    /**
     * The binding has to be stored here because bind reads views, and bind only runs after this.
     */
    override fun createBinding(): ViewBinding =
        CoreItemReceiveGiftBinding.inflate(android.view.LayoutInflater.from(context())).also { views = it }

    override fun matches(item: Any): Boolean = item is ReceiveGiftItem

    override fun bind(item: ReceiveGiftItem) {
        // For a sender "Host" and a gift "Rose" the text is "Host Rose"; a gift without a name
        // leaves "Host " with a trailing space.
        views.textName.text = "${item.displayName} ${item.gift.name.orEmpty()}"
    }
}
