package config

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import jp.bralevio.android.core.R

/** The VIP screens' view settings: the image after a purchase and the continue button's colour. */
class VipViewConfig {
    @DrawableRes val vipPurchasedCongratsImage: Int = R.drawable.core_banner_icon_vip
    @ColorRes val colorButtonText: Int = R.color.core_vip
}
