/*
 * Extension properties that find a blocked-user row's views by id: a SlideLayout from the
 * com.d.lib.slidelayout library, the text of its slide action, and the avatar, nickname and status
 * views. Each getter runs findViewById from its receiver on every read and casts the result to the
 * declared type, so code that binds a row can fetch each view once.
 */
package kotlinx.android.synthetic.main.core_item_blocking

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.beldaza.flatalk.R
import com.d.lib.slidelayout.SlideLayout
import kotlinx.android.extensions.LayoutContainer

// The views of layout core_item_blocking, found by id in an activity, a dialog, a fragment's view, a view or a LayoutContainer.

val Activity.slide: SlideLayout get() = findViewById(R.id.slide)
/**
 * slide must be that library's SlideLayout or a subclass; a different layout under this id fails
 * the cast.
 */
val Dialog.slide: SlideLayout get() = findViewById(R.id.slide)
val Fragment.slide: SlideLayout get() = requireView().findViewById(R.id.slide)
val View.slide: SlideLayout get() = findViewById(R.id.slide)
val LayoutContainer.slide: SlideLayout get() = containerView!!.findViewById(R.id.slide)

val Activity.textSlideAction: TextView get() = findViewById(R.id.textSlideAction)
val Dialog.textSlideAction: TextView get() = findViewById(R.id.textSlideAction)
val Fragment.textSlideAction: TextView get() = requireView().findViewById(R.id.textSlideAction)
val View.textSlideAction: TextView get() = findViewById(R.id.textSlideAction)
val LayoutContainer.textSlideAction: TextView get() = containerView!!.findViewById(R.id.textSlideAction)

/**
 * These ids repeat in each row of a list, and findViewById from an activity, dialog or fragment
 * stops at the first match in tree order, so a row binds its own views through its View or
 * LayoutContainer receiver.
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
val LayoutContainer.textStatus: TextView get() = containerView!!.findViewById(R.id.textStatus)
