package vipitem

import androidx.annotation.StringRes

/** The VIP row of the settings list: its title, a badge when [showBadge], whether the user [isVip]; a tap runs [onClick]. */
class VipSettingItem(@StringRes val titleRes: Int, val showBadge: Boolean, val isVip: Boolean, val onClick: () -> Unit)
