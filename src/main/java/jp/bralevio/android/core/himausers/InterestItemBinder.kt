/*
 * Builds one cell of a user grid in code, with no layout file: a vertical LinearLayout with a
 * square avatar above a centred, one-line nickname. The views are created lazily and handed over
 * as the binding's root. init attaches the tap handler once, and bind then refills the image and
 * the name for each UserWrapper the cell shows.
 */
package jp.bralevio.android.core.himausers

import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import jp.bralevio.android.core.model.UserWrapper
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.common.view.BindingItem

/**
 * One cell of the hima users' grid: the user's avatar through [imageLoader] over the nickname;
 * a tap hands the cell's user to [onClicked].
 */
class InterestItemBinder(
    private val imageLoader: ImageLoader,
    private val onClicked: (UserWrapper) -> Unit,
) : BindingItem<UserWrapper>() {

    private val image by lazyView { ImageView(context()) }
    private val name by lazyView { TextView(context()).apply { gravity = Gravity.CENTER; maxLines = 1 } }

    private val cell by lazyView {
        LinearLayout(context()).apply {
            orientation = LinearLayout.VERTICAL
            // The avatar's side is 96 dp turned into pixels and truncated, e.g. 96 × 3.0 density =
            // 288 px, or 96 × 1.5 = 144 px.
            val size = (96 * resources.displayMetrics.density).toInt()
            addView(image, LinearLayout.LayoutParams(size, size).apply { gravity = Gravity.CENTER_HORIZONTAL })
            addView(name)
        }
    }

    override fun createBinding() = ViewBinding { cell }

    override fun matches(item: Any) = item is UserWrapper

    override fun init() = root.setOnClick(onClicked)

    override fun bind(item: UserWrapper) {
        imageLoader.loadAvatar(item.user, image)
        // When the wrapper has no user, the nickname is null and the TextView shows nothing.
        name.text = item.user?.nickname
    }
}
