package collection

/** This list with [item] put in at [index]. */
fun List<Any>.insertItem(item: Any, index: Int): List<Any> = toMutableList().apply { add(index, item) }

/** This list under the header that [header] makes of it. */
fun List<Any>.insertHeader(header: (List<Any>) -> Any): List<Any> = listOf(header(this)) + this
