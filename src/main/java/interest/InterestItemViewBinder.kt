package interest

import android.view.LayoutInflater
import jp.bralevio.android.core.databinding.CoreItemInterestBinding
import jp.bralevio.android.core.model.Interest
import jp.bralevio.common.view.BindingItem

/**
 * One interest chip of the search conditions: the interest's name, checked while it is picked; a
 * tap hands the interest's id to [onClick].
 */
class InterestItemViewBinder(
    private val onClick: (Long?) -> Unit,
) : BindingItem<Interest>() {

    private val views get() = binding as CoreItemInterestBinding

    override fun createBinding() = CoreItemInterestBinding.inflate(LayoutInflater.from(context()))

    override fun matches(item: Any) = item is Interest

    override fun init() = views.buttonInterest.setOnClick { onClick(it.id) }

    override fun bind(item: Interest) = with(views.buttonInterest) {
        text = item.name
        isCheckable = true
        isChecked = item.isSelected
    }
}
