package app.views

import android.view.View

/**
 * Shows the view, or removes it from the layout (GONE).
 */
fun setVisible(view: View, visible: Boolean) {
    view.visibility = if (visible) View.VISIBLE else View.GONE
}
