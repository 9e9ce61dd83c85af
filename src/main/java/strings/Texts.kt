package strings

/** A profile text as it is saved: without the blanks around it. */
fun String.nicknameFilter(): String = trim()
