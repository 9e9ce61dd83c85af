package jp.bralevio.android.core.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One tutorial page: an image, a title and a description whose format arguments are the heading
 * strings, in order.
 */
class TutorialPage(
    @DrawableRes val imageResId: Int,
    @StringRes val titleResId: Int,
    @StringRes val descriptionResId: Int,
    val headingItemResIds: List<Int>
) {
    val imageId: Int get() = imageResId
    val titleId: Int get() = titleResId
    val messageId: Int get() = descriptionResId
    val messageArgIds: List<Int> get() = headingItemResIds
}
