/*
 * Makes a link span whose tap runs a supplied callback instead of opening its URL, and whose
 * underline is set by a flag.
 */
package jp.bralevio.common.view.span

import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View

class URLSpanEx(
    url: String,
    @JvmField val underlined: Boolean,
    @JvmField val onClickAction: () -> Unit,
) : URLSpan(url) {

    override fun onClick(widget: View) {
        onClickAction()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = underlined
    }
}
