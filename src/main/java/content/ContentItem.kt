package content

/**
 * A row that shows [title] (with an arrow unless [showArrow] is false) and runs [onClick] when
 * tapped; ItemDiffCallback matches two rows by their [content].
 */
class ContentItem(
    val title: String,
    val showArrow: Boolean = true,
    val onClick: () -> Unit,
) {
    val content: String get() = title
}
