/*
 * Renders a TextStyle as a plain TextView built in code rather than inflated. createView returns
 * that one lazily created view, and bind sets every attribute on each call, so a reused view keeps
 * nothing from an earlier item. The item's id is both the stable list id and, when non-zero, the
 * string resource for the text.
 */
package jp.bralevio.android.core.common.item

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import jp.bralevio.android.core.common.menu.TextStyle
import jp.bralevio.android.utils.view.ItemBinding
import jp.bralevio.android.utils.view.getViewColor
import jp.bralevio.android.utils.view.lazyView
import jp.bralevio.android.utils.view.viewDpToPx

/**
 * Text Item
 */
class TextHolder : ItemBinding<TextStyle>() {

    /**
     * Created on first access from the holder's context, filling the parent's width and wrapping
     * its height.
     */
    private val textView: TextView by lazyView {
        TextView(context).also {
            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun accepts(item: Any): Boolean {
        return item is TextStyle
    }

    /**
     * The parent is not used, and each holder hands out its single TextView.
     */
    override fun createView(parent: ViewGroup): View {
        return textView
    }

    /**
     * All items that use literal text have id 0, so they share the same stable id.
     */
    override fun getItemId(item: Any): Long {
        return (item as TextStyle).id.toLong()
    }

    /**
     * Text size is read as a pixel dimension and set in pixel units, so the system font scale does
     * not change it again.
     */
    override fun bind(item: TextStyle) {
        textView.also {
            // 文字ID
            if (item.id != 0) {
                // A non-zero id is a string resource; otherwise the literal text is shown.
                it.setText(item.id)
            } else {
                it.text = item.text
            }
            // 靠位
            it.gravity = item.gravity
            // 文字大小
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.resources.getDimensionPixelSize(item.sizeResId).toFloat())
            it.setTextColor(it.getViewColor(item.colorResId))
            // A backgroundResId of 0 removes any background.
            it.setBackgroundResource(item.backgroundResId)
            // Padding values are given in dp and converted to pixels for the current screen
            // density.
            it.setPadding(
                it.viewDpToPx(item.paddingStart),
                it.viewDpToPx(item.paddingTop),
                it.viewDpToPx(item.paddingEnd),
                it.viewDpToPx(item.paddingBottom)
            )
        }
    }
}
