/*
 * Shows a BannerItem by inflating its layoutRes into one reused FrameLayout, which is the row's
 * root; the tap handler is set once in init.
 */
package commonitem

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import jp.bralevio.common.view.BindingItem
import settingitem.BannerItem

/** The row of a [BannerItem]: its layout; a tap runs its action. */
class CommonItem : BindingItem<BannerItem>() {

    private val frame by lazyView { FrameLayout(context()) }

    override fun createBinding() = ViewBinding { frame }

    override fun matches(item: Any) = item is BannerItem

    override fun init() = root.setOnClick { it.onClick() }

    override fun bind(item: BannerItem) {
        // Clearing first keeps a recycled row from stacking the previous banner's layout under the
        // new one.
        frame.removeAllViews()
        LayoutInflater.from(context()).inflate(item.layoutRes, frame, true)
    }
}
