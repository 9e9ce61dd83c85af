/*
 * Makes the views of core_activity_chat reachable as properties on an activity, dialog, fragment,
 * view or LayoutContainer: the message list, text input, send controls, a blocked-input panel with
 * its own image, title, message and button, and an ad frame. Every getter calls findViewById at
 * read time and casts to its declared class without keeping a reference, so the receiver must hold
 * this layout when the property is read. The fragment form throws IllegalStateException through
 * requireView when there is no view, and the container form throws NullPointerException when
 * containerView is null.
 */
package kotlinx.android.synthetic.main.core_activity_chat

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.beldaza.flatalk.R
import kotlinx.android.extensions.LayoutContainer

// The views of layout core_activity_chat, found by id in an activity, a dialog, a fragment's view, a view or a LayoutContainer.

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Dialog.toolbar: Toolbar get() = findViewById(R.id.toolbar)
/**
 * toolbar shares its id with activity_notification and activity_profile, so all three packages
 * give the same view on one receiver, and importing two of them by name leaves the bare toolbar
 * ambiguous.
 */
val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
val View.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val LayoutContainer.toolbar: Toolbar get() = containerView!!.findViewById(R.id.toolbar)

/**
 * The id is recycleView, which differs from activity_profile's recyclerView, so each property
 * finds only its own id.
 */
val Activity.recycleView: RecyclerView get() = findViewById(R.id.recycleView)
val Dialog.recycleView: RecyclerView get() = findViewById(R.id.recycleView)
val Fragment.recycleView: RecyclerView get() = requireView().findViewById(R.id.recycleView)
val View.recycleView: RecyclerView get() = findViewById(R.id.recycleView)
val LayoutContainer.recycleView: RecyclerView get() = containerView!!.findViewById(R.id.recycleView)

val Activity.imageRecentlyPenalized: ImageView get() = findViewById(R.id.imageRecentlyPenalized)
val Dialog.imageRecentlyPenalized: ImageView get() = findViewById(R.id.imageRecentlyPenalized)
val Fragment.imageRecentlyPenalized: ImageView get() = requireView().findViewById(R.id.imageRecentlyPenalized)
val View.imageRecentlyPenalized: ImageView get() = findViewById(R.id.imageRecentlyPenalized)
val LayoutContainer.imageRecentlyPenalized: ImageView get() = containerView!!.findViewById(R.id.imageRecentlyPenalized)

/**
 * sendButton and sendImageButton are typed ImageView, so the cast accepts an ImageView or any
 * subclass, ImageButton included; click handling needs nothing more, since setOnClickListener
 * belongs to View.
 */
val Activity.sendButton: ImageView get() = findViewById(R.id.sendButton)
val Dialog.sendButton: ImageView get() = findViewById(R.id.sendButton)
val Fragment.sendButton: ImageView get() = requireView().findViewById(R.id.sendButton)
val View.sendButton: ImageView get() = findViewById(R.id.sendButton)
val LayoutContainer.sendButton: ImageView get() = containerView!!.findViewById(R.id.sendButton)

val Activity.sendImageButton: ImageView get() = findViewById(R.id.sendImageButton)
val Dialog.sendImageButton: ImageView get() = findViewById(R.id.sendImageButton)
val Fragment.sendImageButton: ImageView get() = requireView().findViewById(R.id.sendImageButton)
val View.sendImageButton: ImageView get() = findViewById(R.id.sendImageButton)
val LayoutContainer.sendImageButton: ImageView get() = containerView!!.findViewById(R.id.sendImageButton)

/**
 * Each read returns the live EditText, so text taken from it is current at that moment, and
 * keeping the view in a local avoids a second search when code both reads and clears it.
 */
val Activity.messageEditText: EditText get() = findViewById(R.id.messageEditText)
val Dialog.messageEditText: EditText get() = findViewById(R.id.messageEditText)
val Fragment.messageEditText: EditText get() = requireView().findViewById(R.id.messageEditText)
val View.messageEditText: EditText get() = findViewById(R.id.messageEditText)
val LayoutContainer.messageEditText: EditText get() = containerView!!.findViewById(R.id.messageEditText)

/**
 * layoutInput and layoutInputBlock are separate frames looked up independently, and nothing here
 * ties the visibility of one to the other.
 */
val Activity.layoutInput: FrameLayout get() = findViewById(R.id.layoutInput)
val Dialog.layoutInput: FrameLayout get() = findViewById(R.id.layoutInput)
val Fragment.layoutInput: FrameLayout get() = requireView().findViewById(R.id.layoutInput)
val View.layoutInput: FrameLayout get() = findViewById(R.id.layoutInput)
val LayoutContainer.layoutInput: FrameLayout get() = containerView!!.findViewById(R.id.layoutInput)

val Activity.layoutInputBlock: FrameLayout get() = findViewById(R.id.layoutInputBlock)
val Dialog.layoutInputBlock: FrameLayout get() = findViewById(R.id.layoutInputBlock)
val Fragment.layoutInputBlock: FrameLayout get() = requireView().findViewById(R.id.layoutInputBlock)
val View.layoutInputBlock: FrameLayout get() = findViewById(R.id.layoutInputBlock)
val LayoutContainer.layoutInputBlock: FrameLayout get() = containerView!!.findViewById(R.id.layoutInputBlock)

/**
 * The block-status image, title and message are found one by one, so filling all three from one
 * receiver walks the hierarchy three times.
 */
val Activity.imageChatInputBlockStatus: ImageView get() = findViewById(R.id.imageChatInputBlockStatus)
val Dialog.imageChatInputBlockStatus: ImageView get() = findViewById(R.id.imageChatInputBlockStatus)
val Fragment.imageChatInputBlockStatus: ImageView get() = requireView().findViewById(R.id.imageChatInputBlockStatus)
val View.imageChatInputBlockStatus: ImageView get() = findViewById(R.id.imageChatInputBlockStatus)
val LayoutContainer.imageChatInputBlockStatus: ImageView get() = containerView!!.findViewById(R.id.imageChatInputBlockStatus)

val Activity.textChatInputBlockStatusTitle: TextView get() = findViewById(R.id.textChatInputBlockStatusTitle)
val Dialog.textChatInputBlockStatusTitle: TextView get() = findViewById(R.id.textChatInputBlockStatusTitle)
val Fragment.textChatInputBlockStatusTitle: TextView get() = requireView().findViewById(R.id.textChatInputBlockStatusTitle)
val View.textChatInputBlockStatusTitle: TextView get() = findViewById(R.id.textChatInputBlockStatusTitle)
val LayoutContainer.textChatInputBlockStatusTitle: TextView get() = containerView!!.findViewById(R.id.textChatInputBlockStatusTitle)

val Activity.textChatInputBlockStatusMessage: TextView get() = findViewById(R.id.textChatInputBlockStatusMessage)
val Dialog.textChatInputBlockStatusMessage: TextView get() = findViewById(R.id.textChatInputBlockStatusMessage)
val Fragment.textChatInputBlockStatusMessage: TextView get() = requireView().findViewById(R.id.textChatInputBlockStatusMessage)
val View.textChatInputBlockStatusMessage: TextView get() = findViewById(R.id.textChatInputBlockStatusMessage)
val LayoutContainer.textChatInputBlockStatusMessage: TextView get() = containerView!!.findViewById(R.id.textChatInputBlockStatusMessage)

/**
 * Declared Button, a looser cast than the MaterialButton in activity_profile.
 */
val Activity.buttonChatInputBlockAction: Button get() = findViewById(R.id.buttonChatInputBlockAction)
val Dialog.buttonChatInputBlockAction: Button get() = findViewById(R.id.buttonChatInputBlockAction)
val Fragment.buttonChatInputBlockAction: Button get() = requireView().findViewById(R.id.buttonChatInputBlockAction)
val View.buttonChatInputBlockAction: Button get() = findViewById(R.id.buttonChatInputBlockAction)
val LayoutContainer.buttonChatInputBlockAction: Button get() = containerView!!.findViewById(R.id.buttonChatInputBlockAction)

/**
 * Returns the frame itself, and nothing in this file reaches the views it contains.
 */
val Activity.layoutAd: FrameLayout get() = findViewById(R.id.layoutAd)
val Dialog.layoutAd: FrameLayout get() = findViewById(R.id.layoutAd)
val Fragment.layoutAd: FrameLayout get() = requireView().findViewById(R.id.layoutAd)
val View.layoutAd: FrameLayout get() = findViewById(R.id.layoutAd)
/**
 * Like the other container forms, this needs a non-null containerView.
 */
val LayoutContainer.layoutAd: FrameLayout get() = containerView!!.findViewById(R.id.layoutAd)
