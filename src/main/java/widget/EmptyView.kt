package widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import jp.bralevio.android.core.databinding.CorePartListEmptyBinding

/**
 * The placeholder of an empty list: an [icon], a [title] and a [description]; a [link] text shows
 * under them when given.
 */
class EmptyView(
    context: Context,
    @DrawableRes icon: Int,
    @StringRes title: Int,
    @StringRes description: Int,
    link: String?,
) : FrameLayout(context) {
    init {
        val binding = CorePartListEmptyBinding.inflate(LayoutInflater.from(context), this, true)
        binding.emptyImage.setImageResource(icon)
        binding.emptyTitle.setText(title)
        binding.emptyDescription.setText(description)
        binding.emptyHyperLink.isVisible = link != null
        binding.emptyHyperLink.text = link
    }
}
