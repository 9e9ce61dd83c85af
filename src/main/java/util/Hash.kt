package util

/** The app's signature of [text]: its SHA-256 in hex. */
fun createHash(text: String): String = jp.bralevio.android.utils.text.SpannableTextUtils.hash(text)
