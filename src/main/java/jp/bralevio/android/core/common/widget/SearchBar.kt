/*
 * Wires an EditText and a clear icon into a search field. Each edit is reported, and the clear
 * icon shows only while there is text. The search or done key submits, and the clear icon empties
 * the field and submits.
 */
package jp.bralevio.android.core.common.widget

import android.text.InputFilter
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import com.jakewharton.rxbinding3.widget.textChanges
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.utils.view.hideSoftKeyboard
import jp.bralevio.android.utils.view.setOnClick

class SearchBar(
    private val editQuery: EditText,
    private val imageClear: ImageView
) {

    /** Each change of the query goes to [onQueryChange]. */
    fun bind(onQueryChange: (String) -> Unit) = bindSearch(StringResources.common_search, 50, onQueryChange, onQueryChange)

    fun bindSearch(
        hintResId: Int,
        maxLength: Int,
        onQueryChange: (String) -> Unit = {},
        onQuerySubmit: (String) -> Unit = {}
    ) {
        imageClear.run {
            visibility = View.GONE
            setOnClick {
                // Emptying the text fires the text-change subscription first, so onQueryChange
                // gets "" and the icon hides before onQuerySubmit receives "".
                editQuery.setText("")
                onQuerySubmit(editQuery.text.toString())
                editQuery.hideSoftKeyboard()
            }
        }

        editQuery.run {
            setHint(hintResId)
            setOnEditorActionListener { textView, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH,
                    EditorInfo.IME_ACTION_DONE -> {
                        editQuery.hideSoftKeyboard()
                        // The text is read when the 400 ms delay ends, so edits made during the
                        // delay are included. Returning true marks the key as handled.
                        postDelayed({
                            onQuerySubmit(textView.text.toString())
                        }, 400)
                        true
                    }
                    else -> false
                }
            }
            filters = arrayOf(InputFilter.LengthFilter(maxLength))
        }

        // textChanges emits the current text on subscribe, so onQueryChange runs at once and the
        // icon's visibility matches any text already present.
        editQuery.textChanges().subscribe { text ->
            onQueryChange(text.toString())
            imageClear.visibility = if (text.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }
}
