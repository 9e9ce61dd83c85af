package resource

/** A text the view models hand to a dialog as it is, already read from [StringSource]. */
fun textOf(text: CharSequence): CharSequence = text
