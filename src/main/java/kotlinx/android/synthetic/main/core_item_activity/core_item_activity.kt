/*
 * Extension properties that find an activity row's icon, text and time views by id, with one fresh
 * findViewById per read.
 */
package kotlinx.android.synthetic.main.core_item_activity

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.beldaza.flatalk.R
import kotlinx.android.extensions.LayoutContainer

// The views of layout core_item_activity, found by id in an activity, a dialog, a fragment's view, a view or a LayoutContainer.

val Activity.imageIcon: ImageView get() = findViewById(R.id.imageIcon)
/**
 * In a list every row repeats these ids, and a search from an activity, dialog or fragment returns
 * the first match in the tree, so a row's own views are reached through its View or
 * LayoutContainer.
 */
val Dialog.imageIcon: ImageView get() = findViewById(R.id.imageIcon)
val Fragment.imageIcon: ImageView get() = requireView().findViewById(R.id.imageIcon)
val View.imageIcon: ImageView get() = findViewById(R.id.imageIcon)
/**
 * containerView!! throws NullPointerException when the container holds no view.
 */
val LayoutContainer.imageIcon: ImageView get() = containerView!!.findViewById(R.id.imageIcon)

val Activity.textText: TextView get() = findViewById(R.id.textText)
val Dialog.textText: TextView get() = findViewById(R.id.textText)
val Fragment.textText: TextView get() = requireView().findViewById(R.id.textText)
val View.textText: TextView get() = findViewById(R.id.textText)
val LayoutContainer.textText: TextView get() = containerView!!.findViewById(R.id.textText)

val Activity.textTime: TextView get() = findViewById(R.id.textTime)
val Dialog.textTime: TextView get() = findViewById(R.id.textTime)
val Fragment.textTime: TextView get() = requireView().findViewById(R.id.textTime)
val View.textTime: TextView get() = findViewById(R.id.textTime)
val LayoutContainer.textTime: TextView get() = containerView!!.findViewById(R.id.textTime)
