/*
 * Gives an activity, dialog, fragment, view or LayoutContainer the two text views and four buttons
 * of core_activity_account_edit, each found by id with findViewById on every read and cast to its
 * declared class. Because nothing is cached, repeated reads repeat the search. Reads fail when the
 * receiver lacks the layout: requireView throws for a fragment without a view, and the !! throws
 * for a container whose view is null.
 */
package kotlinx.android.synthetic.main.core_activity_account_edit

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.beldaza.flatalk.R
import kotlinx.android.extensions.LayoutContainer

// The views of layout core_activity_account_edit, found by id in an activity, a dialog, a fragment's view, a view or a LayoutContainer.

val Activity.idTextView: TextView get() = findViewById(R.id.idTextView)
val Dialog.idTextView: TextView get() = findViewById(R.id.idTextView)
val Fragment.idTextView: TextView get() = requireView().findViewById(R.id.idTextView)
/**
 * The View form searches the receiver and its descendants, so calling it on a child of the layout
 * misses views outside that child.
 */
val View.idTextView: TextView get() = findViewById(R.id.idTextView)
val LayoutContainer.idTextView: TextView get() = containerView!!.findViewById(R.id.idTextView)

val Activity.twitterStatusTextView: TextView get() = findViewById(R.id.twitterStatusTextView)
val Dialog.twitterStatusTextView: TextView get() = findViewById(R.id.twitterStatusTextView)
val Fragment.twitterStatusTextView: TextView get() = requireView().findViewById(R.id.twitterStatusTextView)
val View.twitterStatusTextView: TextView get() = findViewById(R.id.twitterStatusTextView)
val LayoutContainer.twitterStatusTextView: TextView get() = containerView!!.findViewById(R.id.twitterStatusTextView)

/**
 * The four buttons are declared as plain Button, so any Button subclass under these ids passes the
 * cast.
 */
val Activity.mailButton: Button get() = findViewById(R.id.mailButton)
val Dialog.mailButton: Button get() = findViewById(R.id.mailButton)
val Fragment.mailButton: Button get() = requireView().findViewById(R.id.mailButton)
val View.mailButton: Button get() = findViewById(R.id.mailButton)
val LayoutContainer.mailButton: Button get() = containerView!!.findViewById(R.id.mailButton)

val Activity.twitterButton: Button get() = findViewById(R.id.twitterButton)
val Dialog.twitterButton: Button get() = findViewById(R.id.twitterButton)
val Fragment.twitterButton: Button get() = requireView().findViewById(R.id.twitterButton)
val View.twitterButton: Button get() = findViewById(R.id.twitterButton)
val LayoutContainer.twitterButton: Button get() = containerView!!.findViewById(R.id.twitterButton)

val Activity.idButton: Button get() = findViewById(R.id.idButton)
val Dialog.idButton: Button get() = findViewById(R.id.idButton)
val Fragment.idButton: Button get() = requireView().findViewById(R.id.idButton)
val View.idButton: Button get() = findViewById(R.id.idButton)
val LayoutContainer.idButton: Button get() = containerView!!.findViewById(R.id.idButton)

val Activity.passwordButton: Button get() = findViewById(R.id.passwordButton)
val Dialog.passwordButton: Button get() = findViewById(R.id.passwordButton)
val Fragment.passwordButton: Button get() = requireView().findViewById(R.id.passwordButton)
val View.passwordButton: Button get() = findViewById(R.id.passwordButton)
/**
 * Like the other LayoutContainer forms, this expects containerView to be set.
 */
val LayoutContainer.passwordButton: Button get() = containerView!!.findViewById(R.id.passwordButton)
