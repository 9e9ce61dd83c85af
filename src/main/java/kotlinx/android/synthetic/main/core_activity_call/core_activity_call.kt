/*
 * Exposes the views of core_activity_call, the microphone, speaker, accept and hang-up buttons,
 * avatar, nickname and status texts, as properties on an activity, dialog, fragment, view or
 * LayoutContainer. Each read runs findViewById afresh and casts to the declared widget class. The
 * fragment form goes through requireView and the container form through containerView!!, so both
 * throw instead of returning null when no view exists.
 */
package kotlinx.android.synthetic.main.core_activity_call

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.beldaza.flatalk.R
import kotlinx.android.extensions.LayoutContainer

// The views of layout core_activity_call, found by id in an activity, a dialog, a fragment's view, a view or a LayoutContainer.

val Activity.buttonMicOff: ImageButton get() = findViewById(R.id.buttonMicOff)
/**
 * A dialog finds these only after it has been created, for example by show() or create().
 */
val Dialog.buttonMicOff: ImageButton get() = findViewById(R.id.buttonMicOff)
val Fragment.buttonMicOff: ImageButton get() = requireView().findViewById(R.id.buttonMicOff)
val View.buttonMicOff: ImageButton get() = findViewById(R.id.buttonMicOff)
val LayoutContainer.buttonMicOff: ImageButton get() = containerView!!.findViewById(R.id.buttonMicOff)

val Activity.buttonSpeakerOn: ImageButton get() = findViewById(R.id.buttonSpeakerOn)
val Dialog.buttonSpeakerOn: ImageButton get() = findViewById(R.id.buttonSpeakerOn)
val Fragment.buttonSpeakerOn: ImageButton get() = requireView().findViewById(R.id.buttonSpeakerOn)
val View.buttonSpeakerOn: ImageButton get() = findViewById(R.id.buttonSpeakerOn)
val LayoutContainer.buttonSpeakerOn: ImageButton get() = containerView!!.findViewById(R.id.buttonSpeakerOn)

/**
 * buttonAccept and buttonHang repeat names and ids from activity_calling, so on one receiver both
 * files' getters return the same button, while buttonMicOff and buttonSpeakerOn use ids of their
 * own and do not find that file's buttonMic or buttonSpeaker.
 */
val Activity.buttonAccept: ImageButton get() = findViewById(R.id.buttonAccept)
val Dialog.buttonAccept: ImageButton get() = findViewById(R.id.buttonAccept)
val Fragment.buttonAccept: ImageButton get() = requireView().findViewById(R.id.buttonAccept)
val View.buttonAccept: ImageButton get() = findViewById(R.id.buttonAccept)
val LayoutContainer.buttonAccept: ImageButton get() = containerView!!.findViewById(R.id.buttonAccept)

val Activity.buttonHang: ImageButton get() = findViewById(R.id.buttonHang)
val Dialog.buttonHang: ImageButton get() = findViewById(R.id.buttonHang)
val Fragment.buttonHang: ImageButton get() = requireView().findViewById(R.id.buttonHang)
val View.buttonHang: ImageButton get() = findViewById(R.id.buttonHang)
val LayoutContainer.buttonHang: ImageButton get() = containerView!!.findViewById(R.id.buttonHang)

/**
 * imageAvatar is an id separate from imageProfileIcon, so a layout that has only the latter does
 * not yield it.
 */
val Activity.imageAvatar: ImageView get() = findViewById(R.id.imageAvatar)
val Dialog.imageAvatar: ImageView get() = findViewById(R.id.imageAvatar)
val Fragment.imageAvatar: ImageView get() = requireView().findViewById(R.id.imageAvatar)
val View.imageAvatar: ImageView get() = findViewById(R.id.imageAvatar)
val LayoutContainer.imageAvatar: ImageView get() = containerView!!.findViewById(R.id.imageAvatar)

val Activity.textNickname: TextView get() = findViewById(R.id.textNickname)
val Dialog.textNickname: TextView get() = findViewById(R.id.textNickname)
val Fragment.textNickname: TextView get() = requireView().findViewById(R.id.textNickname)
val View.textNickname: TextView get() = findViewById(R.id.textNickname)
val LayoutContainer.textNickname: TextView get() = containerView!!.findViewById(R.id.textNickname)

val Activity.textStatus: TextView get() = findViewById(R.id.textStatus)
val Dialog.textStatus: TextView get() = findViewById(R.id.textStatus)
val Fragment.textStatus: TextView get() = requireView().findViewById(R.id.textStatus)
val View.textStatus: TextView get() = findViewById(R.id.textStatus)
/**
 * The LayoutContainer form throws NullPointerException from the !! when no view is bound.
 */
val LayoutContainer.textStatus: TextView get() = containerView!!.findViewById(R.id.textStatus)
