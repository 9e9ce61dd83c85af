package content

/**
 * A row that shows [title] (with an arrow unless [showArrow] is false) and, when it has a
 * [textValueGetter], the value that the getter reads each time the row binds; it runs [onClick]
 * when tapped. ItemDiffCallback matches two rows by their [content].
 */
class ContentItem(
    val title: String,
    val showArrow: Boolean = true,
    val onClick: () -> Unit,
    val textValueGetter: (() -> String)? = null,
) {
    /** The settings screens' form: the value getter second and the tap as [action]. */
    constructor(title: String, textValueGetter: (() -> String)? = null, showArrow: Boolean = true, action: () -> Unit) :
        this(title, showArrow, action, textValueGetter)

    val content: String get() = title
}
