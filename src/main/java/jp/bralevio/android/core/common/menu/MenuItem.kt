/*
 * Holds the resource ids, item id and click action of one menu entry.
 */
package jp.bralevio.android.core.common.menu

class MenuItem(
        val subtitleResId: Int,
        val colorResId: Int,
        val iconResId: Int,
        val titleResId: Int,
        val itemId: Int,
        val onItemClick: () -> Unit
)
