/*
 * Builds a debug overlay of tappable buttons on top of the activity's content view, opened by
 * holding both volume keys or toggled with the back key. Each PanelItem has a title function and
 * an action. Tapping runs the action, then refreshes the adapter. Submenus and value views replace
 * the adapter's whole list through submitItems, and the back item restores the root list. The
 * RecyclerView is created on the first show and is only hidden after that. Its adapter picks
 * PanelItemBinding for PanelItems and TextInputBinding for ValueHolders.
 */
package jp.bralevio.android.utils.view

import android.app.Activity
import android.graphics.Color
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.drawable.RippleStateDrawable
import app.views.setVisible

class DevPanel(private val activity: Activity, private val items: List<PanelItem>) {

    /**
     * These track keys held right now, so the caller must forward both onKeyDown and onKeyUp.
     */
    private var volumeUpPressed = false
    private var volumeDownPressed = false
    private var recyclerView: RecyclerView? = null
    private var editText: EditText? = null

    /**
     * getTitle runs on every bind, so titles can change. A closable item takes the full grid
     * width, while the others take one of four columns.
     */
    class PanelItem(
        val getTitle: () -> String,
        val action: (DevPanel) -> Unit,
        val closable: Boolean = false
    ) {
        constructor(
            title: String,
            action: (DevPanel) -> Unit,
            closable: Boolean = false
        ) : this({ title }, action, closable)

        companion object FACTORY {
            // The value is captured when the item is made and turned into text when shown, with
            // null shown as "null". Tapping the value row does nothing.
            fun ofValue(title: String, value: Any?) =
                PanelItem(title, { it.submitItems(listOf(it.backItem, PanelItem({ value.toString() }, {}, true))) })

            // Opens a submenu of the given items, led by a back item.
            fun ofItems(title: String, vararg items: PanelItem) =
                PanelItem(title, { it.submitItems(listOf(it.backItem) + items) })
        }
    }

    private fun hideRecyclerView() {
        recyclerView?.apply { setVisible(this, false) }
    }

    /**
     * A one-column cell in the root list that hides the panel without resetting it.
     */
    private val closeItem = PanelItem("close", DevPanel::hideRecyclerView)
    /**
     * Full-width item that goes back to the root list.
     */
    private val backItem = PanelItem("back", DevPanel::refreshItems, true)

    /**
     * Root list: close first, then the items passed to the constructor, in their given order.
     */
    private fun refreshItems() = submitItems(listOf(closeItem) + items)

    private class ValueHolder {
        private var value: Any? = null

        fun getValue() = value
    }

    private inner class PanelItemBinding: ItemBinding<PanelItem>() {

        /**
         * This cast relies on createView returning a TextView.
         */
        private val textView by unsafeLazy {
            getView() as TextView
        }

        override fun createView(parent: ViewGroup): View {
            return applyTextStyle(TextView(parent.context))
        }

        override fun initialize() {
            textView.bindClick {
                it.action(this@DevPanel)
                // Redraws after every action, so titles from getTitle refresh even when the action
                // submits no new list.
                adapter.notifyDataSetChanged()
            }
        }

        override fun bind(item: PanelItem) {
            textView.text = item.getTitle()
        }

        override fun accepts(item: Any): Boolean = item is PanelItem
    }

    private inner class TextInputBinding: ItemBinding<ValueHolder>() {

        /**
         * This cast relies on createView returning an EditText.
         */
        private val textField by unsafeLazy {
            getView() as EditText
        }

        override fun createView(parent: ViewGroup): EditText {
            return EditText(parent.context).also {
                it.setSingleLine()
                applyTextStyle(it)
                // Keeps only the most recently created field.
                editText = it
            }
        }

        override fun bind(item: ValueHolder) {
            getEditText().apply {
                // Number values get a signed numeric keyboard, and anything else gets plain text.
                inputType = when (item.getValue()) {
                    is Number -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
                    else -> InputType.TYPE_CLASS_TEXT
                }
                setText("")
                // toString() on a null value gives "null".
                append(item.getValue().toString())
            }
        }

        override fun accepts(item: Any): Boolean = item is ValueHolder

        private fun getEditText() = textField
    }

    /**
     * Styles a view as a white rounded ripple button with equal padding and margins, filling the
     * row's width.
     */
    private fun applyTextStyle(textView: TextView) = textView.apply {
        setTextColor(Color.BLACK)
        background = RippleStateDrawable(
            baseColor = Color.WHITE,
            cornerRadius = viewDpToPx(4f)
        )
        context.contextDpToPx(8f).let { setPadding(it, it, it, it) }
        textSize = 10f
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            viewDpToPx(4f).let { setMargins(it, it, it, it) }
        }
        minHeight = viewDpToPx(40f)
    }

    /**
     * The factory order fixes the view types: PanelItemBinding is 0 and TextInputBinding is 1.
     */
    private val adapter = BindingAdapter(::PanelItemBinding, ::TextInputBinding)

    private fun submitItems(items: List<Any>) {
        adapter.items = items
    }

    private fun showRecyclerView() {
        // The first call builds the RecyclerView and adds it to the content view. Later calls only
        // make it visible.
        recyclerView?.let {
            setVisible(it, true)
        } ?: run {
            recyclerView = RecyclerView(activity).apply {
                // Alpha 200 of 255 gives a mostly opaque black backdrop.
                setBackgroundColor(Color.argb(200, 0, 0, 0))
                setPadding(viewDpToPx(8f), viewDpToPx(80f), viewDpToPx(8f), viewDpToPx(8f))
                adapter = this@DevPanel.adapter
                layoutManager = GridLayoutManager(activity, 4).apply {
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        // A non-closable PanelItem takes 1 of 4 spans, four to a row. Anything
                        // else, including a ValueHolder or a position past the list (getOrNull
                        // gives null), takes the full row.
                        override fun getSpanSize(position: Int) =
                            this@DevPanel.adapter.items.getOrNull(position).let {
                                if (it is PanelItem && !it.closable) {
                                    1
                                } else {
                                    4
                                }
                            }
                    }
                }
            }
            activity.findViewById<FrameLayout>(android.R.id.content).addView(recyclerView)
        }
        // Every show resets the panel to the root list, even when it is already open.
        refreshItems()
    }

    // The panel opens once both volume keys are held down together
    fun onKeyDown(keyCode: Int) {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_DOWN -> volumeDownPressed = true
            KeyEvent.KEYCODE_VOLUME_UP -> volumeUpPressed = true
        }
        if (volumeDownPressed && volumeUpPressed) {
            showRecyclerView()
        }
    }

    /**
     * When the panel is visible, the back key hides it. Otherwise it shows the panel, creating it
     * on first use.
     */
    fun onBackKey(keyCode: Int) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            recyclerView.let {
                if (it != null && it.isVisible) {
                    hideRecyclerView()
                } else {
                    showRecyclerView()
                }
            }
        }
    }

    /**
     * Releasing either key clears its flag, so both keys must be held down together again to
     * reopen.
     */
    fun onKeyUp(keyCode: Int) {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_DOWN -> volumeDownPressed = false
            KeyEvent.KEYCODE_VOLUME_UP -> volumeUpPressed = false
        }
    }
}
