package jp.bralevio.android.utils.text

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.CharacterStyle
import android.util.Patterns
import java.text.Normalizer

/** Unicode NFC form, without leading and trailing blanks; what posts are sent as. */
fun String.normalize(): String = Normalizer.normalize(this, Normalizer.Form.NFC).trim()

/** Drops zero-width spaces, then the blanks (full-width ones too) at both ends. */
fun String.removeIllegalSpaces(): String = replace(Regex("[\u200B-\u200D\u2060\uFEFF]"), "").trim()

fun isValidEmail(text: CharSequence): Boolean = Patterns.EMAIL_ADDRESS.matcher(text).matches()

/** The whole text carrying each of [spans]. */
fun CharSequence.applySpans(spans: List<Any>): CharSequence = SpannableTextUtils.applySpans(this, spans)

/**
 * Gives each phrase enclosed in [linkChar] (as in "Read the #terms#") the [spans] and drops the
 * marks; a text without a pair of marks comes back as it is.
 */
fun CharSequence.spannable(spans: List<Any>, linkChar: Char = '#'): CharSequence {
    val builder = SpannableStringBuilder(this)
    var first = true
    var start = builder.indexOf(linkChar)
    while (start >= 0) {
        val end = builder.indexOf(linkChar, start + 1)
        if (end < 0) break
        builder.delete(end, end + 1).delete(start, start + 1)
        spans.forEach {
            val span = if (first) it else (it as? CharacterStyle)?.let { s -> CharacterStyle.wrap(s) } ?: it
            builder.setSpan(span, start, end - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        first = false
        start = builder.indexOf(linkChar, end - 1)
    }
    return if (first) this else builder
}
