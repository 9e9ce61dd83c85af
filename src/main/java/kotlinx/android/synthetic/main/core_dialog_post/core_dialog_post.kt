/*
 * Extension properties that find the post dialog's views by id: the post and reply buttons, the
 * text field and the count text. Every getter searches anew on each read, starting from its
 * receiver: an activity's window, a dialog's window, a fragment's view, or a view and its
 * descendants, or a container's view.
 */
package kotlinx.android.synthetic.main.core_dialog_post

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.beldaza.flatalk.R
import com.google.android.material.button.MaterialButton
import kotlinx.android.extensions.LayoutContainer

// The views of layout core_dialog_post, found by id in an activity, a dialog, a fragment's view, a view or a LayoutContainer.

val Activity.buttonPost: TextView get() = findViewById(R.id.buttonPost)
/**
 * buttonPost is read as a TextView, so only TextView members are reachable through it; any
 * TextView subclass under this id passes the cast.
 */
val Dialog.buttonPost: TextView get() = findViewById(R.id.buttonPost)
val Fragment.buttonPost: TextView get() = requireView().findViewById(R.id.buttonPost)
val View.buttonPost: TextView get() = findViewById(R.id.buttonPost)
val LayoutContainer.buttonPost: TextView get() = containerView!!.findViewById(R.id.buttonPost)

val Activity.editPost: EditText get() = findViewById(R.id.editPost)
val Dialog.editPost: EditText get() = findViewById(R.id.editPost)
/**
 * requireView throws IllegalStateException when the fragment has no view, before onCreateView
 * returns or after onDestroyView.
 */
val Fragment.editPost: EditText get() = requireView().findViewById(R.id.editPost)
val View.editPost: EditText get() = findViewById(R.id.editPost)
val LayoutContainer.editPost: EditText get() = containerView!!.findViewById(R.id.editPost)

val Activity.textCount: TextView get() = findViewById(R.id.textCount)
val Dialog.textCount: TextView get() = findViewById(R.id.textCount)
val Fragment.textCount: TextView get() = requireView().findViewById(R.id.textCount)
val View.textCount: TextView get() = findViewById(R.id.textCount)
val LayoutContainer.textCount: TextView get() = containerView!!.findViewById(R.id.textCount)

val Activity.textReply: MaterialButton get() = findViewById(R.id.textReply)
/**
 * Unlike buttonPost, textReply needs a MaterialButton under its id.
 */
val Dialog.textReply: MaterialButton get() = findViewById(R.id.textReply)
val Fragment.textReply: MaterialButton get() = requireView().findViewById(R.id.textReply)
val View.textReply: MaterialButton get() = findViewById(R.id.textReply)
val LayoutContainer.textReply: MaterialButton get() = containerView!!.findViewById(R.id.textReply)
