/*
 * Holds only resource ids for a promotional banner: three drawables and one colour.
 */
package jp.bralevio.android.core.timeline.banner

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

class PromoBanner(
        @DrawableRes val background: Int,
        @DrawableRes val titleImage: Int,
        @ColorRes val textColor: Int,
        @DrawableRes val icon: Int)
