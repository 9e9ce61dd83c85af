/*
 * Concatenates header, body and footer lists into one read-only view whose size is summed once at
 * construction, so later size changes in the source lists do not change size.
 */
package app.ui.list

class HeaderFooterList(
    private val headerItems: List<Any?>,
    private val items: List<Any?>,
    private val footerItems: List<Any?>,
) : AbstractList<Any?>() {

    private val totalCount = headerItems.size + items.size + footerItems.size

    override val size: Int get() = totalCount

    override fun get(index: Int): Any? {
        return if (index in 0..<headerItems.size) {
            headerItems[index]
        } else if (headerItems.size <= index && headerItems.size + items.size > index) {
            items[index - headerItems.size]
        } else {
            footerItems[index - headerItems.size - items.size]
        }
    }
}
