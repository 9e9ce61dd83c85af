/*
 * A UserImageLoader whose icon loading goes straight to the inherited image loader. It passes the
 * target view, the URL and the icon resource; the isRounded flag is not passed on.
 */
package jp.bralevio.android.core.common

import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.shared.core.media.image.ImageLoader
import jp.bralevio.android.core.base.UserImageLoader

class DefaultImageRenderer(
    defaultImageLoader: ImageLoader,
    @DrawableRes maleIconRes: Int,
    @DrawableRes femaleIconRes: Int,
    @DrawableRes defaultIconRes: Int
) : UserImageLoader(defaultImageLoader, maleIconRes, femaleIconRes, defaultIconRes) {
    override fun loadIcon(url: String?, iconRes: Int, isRounded: Boolean, target: ImageView) {
        imageLoader.loadImage(target, url, iconRes)
    }
}
