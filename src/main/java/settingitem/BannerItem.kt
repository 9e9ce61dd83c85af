package settingitem

import androidx.annotation.LayoutRes

/** A banner of the settings list: the layout [layoutRes]; a tap runs [onClick]. */
class BannerItem(@LayoutRes val layoutRes: Int, val onClick: () -> Unit)
