package format

import jp.bralevio.android.utils.text.spannable
import java.text.NumberFormat
import java.util.Locale

/** A yen price ("980") as shown ("¥980"); a price that is no number is shown as it is. */
fun String.formatPrice(): String =
    toLongOrNull()?.let { "¥" + NumberFormat.getIntegerInstance(Locale.JAPAN).format(it) } ?: this

/** Gives the phrase between two [separator]s the [spans] and drops the separators. */
fun String.parseIntent(spans: List<Any>, separator: Char): CharSequence = spannable(spans, separator)
