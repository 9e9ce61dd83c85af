package util

/** A copy of the list with [element] inserted at [index] (0..size). */
fun <T> List<T>.insertedAt(index: Int, element: T): List<T> = toMutableList().apply { add(index, element) }
