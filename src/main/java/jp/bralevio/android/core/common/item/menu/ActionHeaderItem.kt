package jp.bralevio.android.core.common.item.menu

/**
 * A header row with an image, a title, a description and one coloured action button (e.g. the VIP
 * banner above the footprints); all but [onItemClick] are resource ids.
 */
class ActionHeaderItem(
    val iconResId: Int,
    val titleResId: Int,
    val subtitleResId: Int,
    val buttonTitleResId: Int,
    val colorResId: Int,
    val onItemClick: () -> Unit
)
