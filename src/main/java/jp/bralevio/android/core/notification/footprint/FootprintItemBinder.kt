package jp.bralevio.android.core.notification.footprint

import android.text.format.DateUtils
import android.view.LayoutInflater
import jp.bralevio.android.core.databinding.CoreItemFootprintBinding
import jp.bralevio.android.core.model.Footprint
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.common.view.BindingItem
import viewconfig.ViewConfig

/**
 * A footprint's row: the visitor's avatar, name and place, when they came, and the row's action button
 * ([FootprintViewModel.getButtonItem]: delete on the viewer's own list, follow otherwise). A tap on the row opens the
 * visitor, on the button runs the action.
 */
class FootprintItemBinder(private val imageLoader: ImageLoader, private val vm: FootprintViewModel) : BindingItem<Footprint>() {

    private val views get() = binding as CoreItemFootprintBinding

    override fun createBinding() = CoreItemFootprintBinding.inflate(LayoutInflater.from(context()))

    override fun matches(item: Any) = item is Footprint

    override fun init() {
        root.setOnClick(vm::onItemClick)
        views.buttonAction.setOnClick(vm::onItemActionClick)
    }

    override fun bind(item: Footprint) {
        imageLoader.loadAvatar(item.user, views.imageAvatar)
        views.textName.text = item.user?.nickname
        views.textStatus.text = item.user?.place
        views.textTime.text = DateUtils.getRelativeTimeSpanString(item.visitedAt * 1000, System.currentTimeMillis(), 0, DateUtils.FORMAT_ABBREV_RELATIVE)
        val button = vm.getButtonItem(item)
        if (button.text != 0) views.buttonAction.setText(button.text)
    }
}

/** The footprint rows of the list of [vm]. */
fun ViewConfig.createItemBinder(imageLoader: ImageLoader, vm: FootprintViewModel) = FootprintItemBinder(imageLoader, vm)
