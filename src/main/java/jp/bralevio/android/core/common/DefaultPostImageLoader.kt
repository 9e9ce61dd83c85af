/*
 * Loads a user icon by passing only the url and the fallback iconRes to the wrapped image loader;
 * the rounded flag is ignored.
 */
package jp.bralevio.android.core.common

import android.widget.ImageView
import app.shared.base.util.image.ImageLoader
import jp.bralevio.android.core.base.UserImageLoader

class DefaultPostImageLoader(
    defaultImageLoader: ImageLoader,
    maleIconRes: Int,
    femaleIconRes: Int,
    defaultIconRes: Int
) : UserImageLoader(defaultImageLoader, maleIconRes, femaleIconRes, defaultIconRes) {

    override fun loadIcon(url: String?, iconRes: Int, rounded: Boolean, target: ImageView) {
        imageLoader.loadImage(target, url, iconRes)
    }
}
