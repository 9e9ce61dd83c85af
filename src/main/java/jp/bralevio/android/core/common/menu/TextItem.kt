/*
 * Holds the id, text, color, style and click action of a text entry.
 */
package jp.bralevio.android.core.common.menu

class TextItem(
    val itemId: Int = 0,
    val text: CharSequence = "",
    val colorResId: Int = 0,
    val styleResId: Int = 0,
    val onClick: () -> Unit
)
