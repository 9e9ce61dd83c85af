/*
 * Extension properties that find the first-post promotion banner's views by id: three ImageViews
 * and one message TextView. Every read runs findViewById again from its receiver and casts the
 * result.
 */
package kotlinx.android.synthetic.main.core_item_banner_first_post_promote

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.beldaza.flatalk.R
import kotlinx.android.extensions.LayoutContainer

// The views of layout core_item_banner_first_post_promote, found by id in an activity, a dialog, a fragment's view, a view or a LayoutContainer.

val Activity.viewBackground: ImageView get() = findViewById(R.id.viewBackground)
/**
 * viewBackground is an ImageView despite its name, so a plain View or a layout under this id fails
 * the cast.
 */
val Dialog.viewBackground: ImageView get() = findViewById(R.id.viewBackground)
/**
 * requireView throws IllegalStateException outside the span between onCreateView and
 * onDestroyView.
 */
val Fragment.viewBackground: ImageView get() = requireView().findViewById(R.id.viewBackground)
val View.viewBackground: ImageView get() = findViewById(R.id.viewBackground)
val LayoutContainer.viewBackground: ImageView get() = containerView!!.findViewById(R.id.viewBackground)

val Activity.imageTitle: ImageView get() = findViewById(R.id.imageTitle)
val Dialog.imageTitle: ImageView get() = findViewById(R.id.imageTitle)
val Fragment.imageTitle: ImageView get() = requireView().findViewById(R.id.imageTitle)
val View.imageTitle: ImageView get() = findViewById(R.id.imageTitle)
val LayoutContainer.imageTitle: ImageView get() = containerView!!.findViewById(R.id.imageTitle)

/**
 * When the banner is a row of a list, its ids repeat in each row, so lookups go through the row's
 * View or LayoutContainer; a search from the activity returns the first row only.
 */
val Activity.textMessage: TextView get() = findViewById(R.id.textMessage)
val Dialog.textMessage: TextView get() = findViewById(R.id.textMessage)
val Fragment.textMessage: TextView get() = requireView().findViewById(R.id.textMessage)
val View.textMessage: TextView get() = findViewById(R.id.textMessage)
val LayoutContainer.textMessage: TextView get() = containerView!!.findViewById(R.id.textMessage)

val Activity.iconBottom: ImageView get() = findViewById(R.id.iconBottom)
val Dialog.iconBottom: ImageView get() = findViewById(R.id.iconBottom)
val Fragment.iconBottom: ImageView get() = requireView().findViewById(R.id.iconBottom)
val View.iconBottom: ImageView get() = findViewById(R.id.iconBottom)
val LayoutContainer.iconBottom: ImageView get() = containerView!!.findViewById(R.id.iconBottom)
