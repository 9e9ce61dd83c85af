package tuple

/** Three values, taken apart as `val (a, b, c) = trio`. */
data class Trio<A, B, C>(val first: A, val second: B, val third: C)
