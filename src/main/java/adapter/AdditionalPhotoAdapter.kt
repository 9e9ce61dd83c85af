package adapter

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import jp.bralevio.android.core.model.realm.Photo

/** The grid of a profile's extra photos. */
class AdditionalPhotoAdapter {
    /**
     * One cell: a [photo] (an empty one for the add slot), the [iconRes] drawn on it and its [iconTintRes] (0: none),
     * the cell's [backgroundRes], and whether it can be tapped.
     */
    data class Item(
        val photo: Photo,
        @DrawableRes val iconRes: Int,
        @ColorRes val iconTintRes: Int,
        @DrawableRes val backgroundRes: Int,
        val isEnabled: Boolean,
    )
}
