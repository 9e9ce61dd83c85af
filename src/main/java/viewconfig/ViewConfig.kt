package viewconfig

import jp.bralevio.android.core.config.BubbleStyle

/**
 * The chat's bubble styles under the name the view-model generation's message rows use: the
 * presenter generation's rows take the same object as their viewConfig.
 */
typealias ViewConfig = BubbleStyle
