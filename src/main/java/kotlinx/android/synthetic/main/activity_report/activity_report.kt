/*
 * Lets an activity, dialog, fragment, view or LayoutContainer reach the form of activity_report,
 * four text views, a detail text field and a topic spinner, each looked up by id on every read.
 * Nothing is cached, so the receiver must hold the inflated layout at the time of the read, and
 * each view must match its declared class or the cast fails.
 */
package kotlinx.android.synthetic.main.activity_report

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.beldaza.flatalk.R
import kotlinx.android.extensions.LayoutContainer

// The views of layout activity_report, found by id in an activity, a dialog, a fragment's view, a view or a LayoutContainer.

val Activity.deviceTextView: TextView get() = findViewById(R.id.deviceTextView)
val Dialog.deviceTextView: TextView get() = findViewById(R.id.deviceTextView)
/**
 * requireView makes this throw IllegalStateException whenever the fragment has no view.
 */
val Fragment.deviceTextView: TextView get() = requireView().findViewById(R.id.deviceTextView)
val View.deviceTextView: TextView get() = findViewById(R.id.deviceTextView)
val LayoutContainer.deviceTextView: TextView get() = containerView!!.findViewById(R.id.deviceTextView)

val Activity.osTextView: TextView get() = findViewById(R.id.osTextView)
val Dialog.osTextView: TextView get() = findViewById(R.id.osTextView)
val Fragment.osTextView: TextView get() = requireView().findViewById(R.id.osTextView)
val View.osTextView: TextView get() = findViewById(R.id.osTextView)
val LayoutContainer.osTextView: TextView get() = containerView!!.findViewById(R.id.osTextView)

val Activity.nameTextView: TextView get() = findViewById(R.id.nameTextView)
val Dialog.nameTextView: TextView get() = findViewById(R.id.nameTextView)
val Fragment.nameTextView: TextView get() = requireView().findViewById(R.id.nameTextView)
val View.nameTextView: TextView get() = findViewById(R.id.nameTextView)
val LayoutContainer.nameTextView: TextView get() = containerView!!.findViewById(R.id.nameTextView)

val Activity.versionTextView: TextView get() = findViewById(R.id.versionTextView)
val Dialog.versionTextView: TextView get() = findViewById(R.id.versionTextView)
val Fragment.versionTextView: TextView get() = requireView().findViewById(R.id.versionTextView)
val View.versionTextView: TextView get() = findViewById(R.id.versionTextView)
val LayoutContainer.versionTextView: TextView get() = containerView!!.findViewById(R.id.versionTextView)

/**
 * The getter returns the live field, so text read from it is what is typed at that moment, not a
 * value saved earlier.
 */
val Activity.detailEditText: EditText get() = findViewById(R.id.detailEditText)
val Dialog.detailEditText: EditText get() = findViewById(R.id.detailEditText)
val Fragment.detailEditText: EditText get() = requireView().findViewById(R.id.detailEditText)
val View.detailEditText: EditText get() = findViewById(R.id.detailEditText)
val LayoutContainer.detailEditText: EditText get() = containerView!!.findViewById(R.id.detailEditText)

/**
 * The spinner's selected item is whatever its adapter and selection hold at the time of the read.
 */
val Activity.topicSpinner: Spinner get() = findViewById(R.id.topicSpinner)
val Dialog.topicSpinner: Spinner get() = findViewById(R.id.topicSpinner)
val Fragment.topicSpinner: Spinner get() = requireView().findViewById(R.id.topicSpinner)
val View.topicSpinner: Spinner get() = findViewById(R.id.topicSpinner)
/**
 * The !! throws NullPointerException when the container has no view.
 */
val LayoutContainer.topicSpinner: Spinner get() = containerView!!.findViewById(R.id.topicSpinner)
