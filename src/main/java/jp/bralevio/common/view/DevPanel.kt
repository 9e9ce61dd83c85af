/*
 * Puts a floating developer button on the activity's content view that opens a full-screen popup
 * of pages kept on a stack. addPage pushes a list of items and shows it in a four-column grid, and
 * onBackClick pops back to the previous page or closes the popup. ActionItem tiles run their
 * action when tapped and then redraw their text. propertyItem edits a property through its
 * reference: a Boolean is toggled in place, while any other value gets an editor page whose OK
 * action parses the text field and writes the result back. The field editText holds the EditText
 * most recently attached to the window, which is the one OK reads from.
 */
package jp.bralevio.common.view

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

import kotlin.reflect.KMutableProperty0

class DevPanel(
    activity: Activity,
    @DrawableRes private val iconRes : Int? = null
) {
    /**
     * The button is added to this view, and the popup is shown centered over it.
     */
    private val content: ViewGroup =
        activity.findViewById(android.R.id.content)

    private val adapter = BindingAdapter(
        { // 0
            TextItemBinding(::initText)
        },
        { // 1
            EditItemBinding(::initEdit)
        }
    )

    /**
     * Stack of pages, where the last entry is the page on screen. The root page is never popped,
     * so reopening the popup shows it again.
     */
    private val pages: MutableList<List<Any>> = mutableListOf()
    private val matchParent = ViewGroup.LayoutParams.MATCH_PARENT
    private val wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT
    private val popup: PopupWindow
    private val button: View
    /**
     * The starting value 0 is in neither stop, so the first toggleGravity finds index -1 and picks
     * END.
     */
    private var gravity: Int = 0
    private var dismissed: Boolean = false
    private var editText: EditText? = null
    /**
     * Shared by every editor, so the choice carries over to the next Long property that is opened.
     */
    private var timeMode: Boolean = false
    /**
     * True while the open editor shows a Long as a date.
     */
    private var dateShown: Boolean = false

    private class ValueItem(
        val obj: Any
    )

    private class EditItemBinding(
        private val initView: (EditText) -> Unit
    ): BindingItem<ValueItem>() {
        private val editText: EditText by lazyView {
            EditText(context()).also(initView)
        }
        override fun createBinding() = ViewBinding { editText }

        override fun matches(item: Any) = item is ValueItem

        override fun bind(item: ValueItem) {
            // A Long shown as a date in time mode is a String, so it gets text input instead of
            // signed digits.
            editText.inputType =
                if(item.obj is Number){
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
                }else{
                    InputType.TYPE_CLASS_TEXT
                }
            // Cleared before appending, so a recycled view never keeps text from an earlier value.
            editText.setText("")
            editText.append(item.obj.toString())
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> showEditor(property: KMutableProperty0<T>) {
        val value = property.get()
        // A Boolean flips with no page. The tile that was tapped redraws and shows the new value.
        when {
            // 使用 toggle.
            value is Boolean -> property.set((!value) as T)
            else -> {
                // Only a Long gets the time-mode switch. An Int gets numeric input but no date
                // view.
                val onlyNumber = value is Long
                dateShown = onlyNumber && timeMode
                // Long values may be edited as a formatted date in time mode
                val shown: Any = if (onlyNumber && timeMode) {
                    // Formatted in the device's default time zone. For example, 0L shows as
                    // "1970-01-01 00:00:00" in UTC.
                    newDateFormat().format(Date((value as Number).toLong()))
                } else {
                    value ?: "null"
                }
                addPage(
                    *listOfNotNull(
                        ValueItem(shown),
                        ActionItem(
                            { "Time mode\n$timeMode" },
                            {
                                // Pops this editor and opens a new one, so the value is shown
                                // again in the other format. Unsaved typing is lost because the
                                // value is read again from the property.
                                timeMode = !timeMode
                                onBackClick()
                                showEditor(property)
                            },
                            false
                        ).takeIf { onlyNumber },
                        ActionItem(
                            { "OK" },
                            {
                                // Text that can't be read falls back to zero. For example, "abc"
                                // saves 0 for an Int, and a date that won't parse in time mode
                                // saves 0L. Types other than String, Long and Int keep their
                                // current value.
                                val text: Any? = when (value) {
                                    is String -> editText?.text?.toString() ?: ""
                                    is Long -> {
                                        val string = editText?.text?.toString() ?: ""
                                        if (timeMode) parseDate(string, newDateFormat())?.time ?: 0L
                                        else string.toLongOrNull() ?: 0L
                                    }
                                    is Int -> (editText?.text?.toString() ?: "").toIntOrNull() ?: 0
                                    else -> property.get()
                                }
                                // The cast holds because each branch returns the same runtime type
                                // as the value it read.
                                property.set(text as T)
                                onBackClick()
                            },
                            false
                        )
                    ).toTypedArray()
                )
            }

        }
    }

    private class TextItemBinding(
        private val initView: (TextView) -> Unit
    ): BindingItem<ActionItem>() {
        private val textView: TextView by lazyView {
            TextView(context()).also(initView)
        }
        override fun createBinding() = ViewBinding { textView }

        override fun matches(item: Any) = item is ActionItem

        override fun init() {
            // The text is redrawn after the action, so labels that read live values, such as
            // property tiles, refresh.
            textView.setOnClick {
                it.action()
                bind(it)
            }
        }

        override fun bind(item: ActionItem) {
            textView.text = item.getText()
        }
    }

    private fun newDateFormat(): SimpleDateFormat {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // Strict parsing rejects an out-of-range month or day instead of carrying it into the next
        // one.
        format.isLenient = false
        return format
    }

    /**
     * fullWidth false takes one of the four grid columns, and true takes a whole row.
     */
    private class ActionItem(
        val getText: () -> String,
        val action: () -> Unit,
        val fullWidth: Boolean = false
    )

    private fun initEdit(b: EditText) {
        b.setSingleLine()
        /**
         * Each EditText replaces the one stored before when it is attached, so the OK action reads
         * the one shown.
         */
        editText = b
        b.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                editText = b
            }

            override fun onViewDetachedFromWindow(v: View) {}
        })
        b.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Turns the text red only while the editor shows a date and the text won't parse
                // as one. Otherwise it stays black.
                val hasError = dateShown && parseDate(
                    s.toString(),
                    newDateFormat()
                ) == null
                b.setTextColor(if (hasError) Color.RED else Color.BLACK)
            }
        })
        /**
         * Applies the same tile styling as the action labels.
         */
        initText(b)
    }

    private fun initText(b: TextView) {
        b.textSize = 10f
        b.setTextColor(Color.BLACK)
        // The 4dp inset leaves a gap between neighbouring tiles in the grid.
        b.background = InsetDrawable(
            GradientDrawable().apply {
                cornerRadius = b.dp(4f).toFloat()
                setColor(Color.WHITE)
            }, b.dp(4f)
        )
        val p = b.context.dp(12f)
        b.setPadding(p, p, p, p)
        b.layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        b.minHeight = b.dp(48f)
    }

    // Moves the DEV button to the next horizontal edge, vertically centered
    private fun toggleGravity() {
        val stops = listOf(
            Gravity.END,
            Gravity.START
        )
        // The button cycles END to START and back. From START the next index is 2, and getOrElse
        // wraps it to END.
        val next = stops.indexOf(gravity) + 1
        gravity = stops.getOrElse(next) { stops.first() }
        // A view can't be added while it has a parent, so it is removed before being added again
        // with new layout params.
        if(button.parent != null) {
            content.removeView(button)
        }
        content.addView(
            button,
            FrameLayout.LayoutParams(
                content.dp(40f),
                content.dp(40f)
            ).apply { this.gravity = this@DevPanel.gravity or Gravity.CENTER_VERTICAL }
        )
        button.bringToFront()
    }

    private fun parseDate(string: String, dateFormat: DateFormat): Date? {
        // Any parse exception becomes null, which callers treat as an invalid date.
        return string.runCatching { dateFormat.parse(this) }.getOrNull()
    }

    private fun onBackClick(){
        editText?.hideKeyboard()
        // With only the root page left, the popup closes instead and the page stays on the stack.
        if(pages.size > 1) {
            pages.removeAt(pages.size - 1)
            adapter.submitList(pages.lastOrNull() ?: listOf())
        } else {
            popup.dismiss()
        }
    }

    init {
        val back = TextView(activity).apply {
            text = "BACK"
            gravity = Gravity.CENTER
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(Color.WHITE)
            val p = dp(16f)
            setPadding(p, p, p, p)
            setOnClick(::onBackClick)
        }
        val list = RecyclerView(activity).apply {
            val p: Int = dp(8f)
            setPadding(p, p, p, p)
            adapter = this@DevPanel.adapter
            layoutManager =
                GridLayoutManager(context, 4).apply {
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            val item = this@DevPanel.adapter.currentList.getOrNull(position)
                            // Plain action tiles take one column. Value fields, full-width text
                            // and unknown positions take all four.
                            return if (item is ActionItem && !item.fullWidth) 1 else 4

                        }
                    }
                }
        }
        // Focusable, so the edit field inside can take keyboard input.
        popup = PopupWindow(
            LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(Color.argb(200, 0, 0, 0))
                addView(back, matchParent, wrapContent)
                addView(list, LinearLayout.LayoutParams(matchParent, 0, 1f))
            }, matchParent, matchParent, true
        )
        // With an icon resource the button shows that image. Otherwise it is a red "DEV" label.
        button = iconRes?.run {
            ImageView(activity).also { imageView ->
                imageView.alpha = 0.8f
                imageView.setImageResource(this)
            }
        } ?: TextView(activity).apply {
            text = "DEV"
            gravity = Gravity.CENTER
            typeface = Typeface.DEFAULT_BOLD
            this.alpha = 0.5f
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.RED)
        }
        button.setOnClick { popup.showAtLocation(content, Gravity.CENTER, 0, 0) }
        // A long press moves the button to the other edge.
        button.setOnLongClickListener {
            toggleGravity()
            true
        }
        // The first placement is posted, so the button is attached after the constructor has
        // returned.
        content.post {
            toggleGravity()
        }
    }

    fun actionItem(title: String, action: () -> Unit): Any =
        ActionItem(
            { title },
            action
        )

    /**
     * The text lambda reads the property each time it binds, so the tile shows the current value
     * under the title.
     */
    fun <T> propertyItem(title: String, property: KMutableProperty0<T>): Any =
        ActionItem(
            { "$title\n${property.get()}" },
            { showEditor(property) }
        )

    /**
     * Tapping opens the given items as a new page, and BACK returns here.
     */
    fun choiceItem(title: String, vararg items: Any): Any =
        actionItem(title) { addPage(*items) }

    /**
     * Opens a page with one full-width tile that does nothing when tapped except redraw, which
     * refreshes getText.
     */
    fun textItem(title: String, getText: () -> String): Any =
        actionItem(title) { addPage(ActionItem(getText, { }, true)) }

    /**
     * Pushes and shows the page even while the popup is hidden, so it appears the next time the
     * popup opens.
     */
    fun addPage(vararg items: Any) {
        val list = items.toList()
        pages.add(list)
        adapter.submitList(list)
    }

    /**
     * Closes the popup but leaves the button on the content view.
     */
    fun dismiss() {
        popup.dismiss()
        dismissed = true
    }
}
