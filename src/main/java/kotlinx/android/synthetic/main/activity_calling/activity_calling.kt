/*
 * Lets an activity, dialog, fragment, view or LayoutContainer reach each view of the
 * activity_calling layout through a property named after its id. Every getter runs a fresh
 * findViewById on each read and casts the result to its declared widget class, so nothing is
 * cached and reads only work while the receiver holds the inflated layout. The five forms of each
 * view differ only in where the search starts: the activity's or dialog's window, the fragment's
 * root view, the receiver view's own subtree, or the container's view.
 */
package kotlinx.android.synthetic.main.activity_calling

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.beldaza.flatalk.R
import kotlinx.android.extensions.LayoutContainer

// The views of layout activity_calling, found by id in an activity, a dialog, a fragment's view, a view or a LayoutContainer.

val Activity.buttonMic: ImageButton get() = findViewById(R.id.buttonMic)
/**
 * A dialog finds the button only once it has been created, for example by show() or create().
 */
val Dialog.buttonMic: ImageButton get() = findViewById(R.id.buttonMic)
/**
 * requireView throws IllegalStateException when the fragment has no view, so a read outside the
 * span in which its view exists fails instead of yielding null.
 */
val Fragment.buttonMic: ImageButton get() = requireView().findViewById(R.id.buttonMic)
/**
 * On a View the search covers that view and its descendants only, so the receiver must be the
 * layout's root or an ancestor of buttonMic.
 */
val View.buttonMic: ImageButton get() = findViewById(R.id.buttonMic)
/**
 * The !! throws NullPointerException when containerView is null.
 */
val LayoutContainer.buttonMic: ImageButton get() = containerView!!.findViewById(R.id.buttonMic)

val Activity.buttonSpeaker: ImageButton get() = findViewById(R.id.buttonSpeaker)
val Dialog.buttonSpeaker: ImageButton get() = findViewById(R.id.buttonSpeaker)
val Fragment.buttonSpeaker: ImageButton get() = requireView().findViewById(R.id.buttonSpeaker)
val View.buttonSpeaker: ImageButton get() = findViewById(R.id.buttonSpeaker)
val LayoutContainer.buttonSpeaker: ImageButton get() = containerView!!.findViewById(R.id.buttonSpeaker)

/**
 * buttonAccept and buttonHang share their names and R.id constants with core_activity_call, so on
 * one receiver either file's property returns the same button, and importing both packages by name
 * makes the bare names ambiguous.
 */
val Activity.buttonAccept: ImageButton get() = findViewById(R.id.buttonAccept)
val Dialog.buttonAccept: ImageButton get() = findViewById(R.id.buttonAccept)
val Fragment.buttonAccept: ImageButton get() = requireView().findViewById(R.id.buttonAccept)
val View.buttonAccept: ImageButton get() = findViewById(R.id.buttonAccept)
val LayoutContainer.buttonAccept: ImageButton get() = containerView!!.findViewById(R.id.buttonAccept)

val Activity.buttonDecline: ImageButton get() = findViewById(R.id.buttonDecline)
val Dialog.buttonDecline: ImageButton get() = findViewById(R.id.buttonDecline)
val Fragment.buttonDecline: ImageButton get() = requireView().findViewById(R.id.buttonDecline)
val View.buttonDecline: ImageButton get() = findViewById(R.id.buttonDecline)
val LayoutContainer.buttonDecline: ImageButton get() = containerView!!.findViewById(R.id.buttonDecline)

val Activity.buttonHang: ImageButton get() = findViewById(R.id.buttonHang)
val Dialog.buttonHang: ImageButton get() = findViewById(R.id.buttonHang)
val Fragment.buttonHang: ImageButton get() = requireView().findViewById(R.id.buttonHang)
val View.buttonHang: ImageButton get() = findViewById(R.id.buttonHang)
val LayoutContainer.buttonHang: ImageButton get() = containerView!!.findViewById(R.id.buttonHang)

/**
 * Declared FrameLayout, so the view under incomingLayout must be a FrameLayout or a subclass, or
 * the cast throws ClassCastException on read.
 */
val Activity.incomingLayout: FrameLayout get() = findViewById(R.id.incomingLayout)
val Dialog.incomingLayout: FrameLayout get() = findViewById(R.id.incomingLayout)
val Fragment.incomingLayout: FrameLayout get() = requireView().findViewById(R.id.incomingLayout)
val View.incomingLayout: FrameLayout get() = findViewById(R.id.incomingLayout)
val LayoutContainer.incomingLayout: FrameLayout get() = containerView!!.findViewById(R.id.incomingLayout)

/**
 * Each read repeats the tree walk, so code that touches incallLayout several times in one update
 * can keep it in a local val.
 */
val Activity.incallLayout: FrameLayout get() = findViewById(R.id.incallLayout)
val Dialog.incallLayout: FrameLayout get() = findViewById(R.id.incallLayout)
val Fragment.incallLayout: FrameLayout get() = requireView().findViewById(R.id.incallLayout)
val View.incallLayout: FrameLayout get() = findViewById(R.id.incallLayout)
val LayoutContainer.incallLayout: FrameLayout get() = containerView!!.findViewById(R.id.incallLayout)

val Activity.textCallStatus: TextView get() = findViewById(R.id.textCallStatus)
val Dialog.textCallStatus: TextView get() = findViewById(R.id.textCallStatus)
val Fragment.textCallStatus: TextView get() = requireView().findViewById(R.id.textCallStatus)
val View.textCallStatus: TextView get() = findViewById(R.id.textCallStatus)
val LayoutContainer.textCallStatus: TextView get() = containerView!!.findViewById(R.id.textCallStatus)

val Activity.textNickname: TextView get() = findViewById(R.id.textNickname)
val Dialog.textNickname: TextView get() = findViewById(R.id.textNickname)
val Fragment.textNickname: TextView get() = requireView().findViewById(R.id.textNickname)
val View.textNickname: TextView get() = findViewById(R.id.textNickname)
val LayoutContainer.textNickname: TextView get() = containerView!!.findViewById(R.id.textNickname)

/**
 * The same name, id and type appear in activity_profile, so both getters return the same view on a
 * given receiver.
 */
val Activity.imageProfileIcon: ImageView get() = findViewById(R.id.imageProfileIcon)
val Dialog.imageProfileIcon: ImageView get() = findViewById(R.id.imageProfileIcon)
val Fragment.imageProfileIcon: ImageView get() = requireView().findViewById(R.id.imageProfileIcon)
val View.imageProfileIcon: ImageView get() = findViewById(R.id.imageProfileIcon)
val LayoutContainer.imageProfileIcon: ImageView get() = containerView!!.findViewById(R.id.imageProfileIcon)
