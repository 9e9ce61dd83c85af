package jp.bralevio.android.utils.text

import android.text.SpannableString
import android.text.Spanned
import java.security.MessageDigest

object SpannableTextUtils {
    /**
     * SHA-256 of the text's UTF-8 bytes as lowercase hex; signs requests such as
     * hash(apiKey + uuid + timestamp).
     */
    fun hash(text: String): String =
        MessageDigest.getInstance("SHA-256")
            .digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }

    /** The whole [text] carrying each of [spans]. */
    fun applySpans(text: CharSequence, spans: List<Any>): CharSequence =
        SpannableString(text).also { spannable ->
            spans.forEach { spannable.setSpan(it, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        }
}
