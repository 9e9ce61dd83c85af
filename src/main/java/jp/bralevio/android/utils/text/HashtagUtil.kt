package jp.bralevio.android.utils.text

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.text.method.LinkMovementMethod
import android.widget.EditText
import android.widget.TextView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object HashtagUtil {

    /** A '#' (or full-width '＃') and the characters up to the next blank or hash mark. */
    private val HASHTAG = Regex("[#＃][^\\s#＃]+")

    /** One tag in a text: [text] starts with its hash mark, [end] is exclusive. */
    data class Hashtag(val text: String, val start: Int, val end: Int)

    fun findHashtags(text: CharSequence): List<Hashtag> = findHashtags(text, HASHTAG)

    private fun findHashtags(text: CharSequence, regex: Regex): List<Hashtag> =
        regex.findAll(text).map { Hashtag(it.value, it.range.first, it.range.last + 1) }.toList()

    /**
     * Colours the tags that [regex] finds in [editText] with its link colour. The tags are found
     * off the main thread; spans land only if the text has not changed meanwhile.
     */
    fun highlightAsync(editText: EditText, regex: String) {
        val text = editText.text.toString()
        Single.fromCallable { findHashtags(text, Regex(regex)) }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ tags ->
                val editable = editText.text
                if (editable.toString() != text) return@subscribe
                editable.getSpans(0, editable.length, ForegroundColorSpan::class.java).forEach(editable::removeSpan)
                tags.forEach {
                    editable.setSpan(
                        ForegroundColorSpan(editText.linkTextColors.defaultColor),
                        it.start, it.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }, {})
    }

    /**
     * Makes each tag in [textView] a link to "[scheme]://" plus the tag with its hash mark, which
     * HashtagActivity splits the tag off by.
     */
    fun applyHashtagLinks(textView: TextView, scheme: String) {
        val text = SpannableString(textView.text)
        findHashtags(text).forEach {
            text.setSpan(URLSpan("$scheme://${it.text}"), it.start, it.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = text
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
