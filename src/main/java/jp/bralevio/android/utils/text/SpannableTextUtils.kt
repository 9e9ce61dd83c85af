package jp.bralevio.android.utils.text

import android.text.SpannableString
import android.text.Spanned
import java.security.MessageDigest
import java.text.DecimalFormatSymbols
import java.util.Locale

object SpannableTextUtils {
    /**
     * SHA-256 of the text's UTF-8 bytes as lowercase hex; signs requests such as
     * hash(apiKey + uuid + timestamp).
     */
    fun hash(text: String): String =
        MessageDigest.getInstance("SHA-256")
            .digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }

    /**
     * The digit [c] in the numerals of [language] (the zero digit of its number format); any
     * other character is returned as it is.
     */
    fun toLocalizedDigit(c: Char, language: String): Char =
        if (c in '0'..'9') DecimalFormatSymbols.getInstance(Locale(language)).zeroDigit + (c - '0') else c

    /** The whole [text] carrying each of [spans]. */
    fun applySpans(text: CharSequence, spans: List<Any>): CharSequence =
        SpannableString(text).also { spannable ->
            spans.forEach { spannable.setSpan(it, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        }
}
