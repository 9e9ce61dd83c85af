package settingitem

import androidx.annotation.StringRes

/** A setting set with a slider from 0 to 100: its title, its [value] now, and what a move of the slider sets. */
class SliderItem(@StringRes val titleRes: Int, val value: Int, val onValueChanged: (Int) -> Unit)
