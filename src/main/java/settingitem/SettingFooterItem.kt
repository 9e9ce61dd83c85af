/*
 * Draws a VersionItem as a lone TextView that is the row's root, filled with the version on each
 * bind.
 */
package settingitem

import android.view.Gravity
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import jp.bralevio.common.view.BindingItem

/** The row of a [VersionItem]: the version text. */
class SettingFooterItem : BindingItem<VersionItem>() {

    private val text by lazyView { TextView(context()) }

    override fun createBinding() = ViewBinding { text }

    override fun matches(item: Any) = item is VersionItem

    override fun bind(item: VersionItem) {
        text.text = item.version
        // Text and gravity are both set on every bind, so nothing carries over from an item bound
        // before.
        text.gravity = if (item.isCentered) Gravity.CENTER else Gravity.START
    }
}
