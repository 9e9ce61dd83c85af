package kotlinx.android.synthetic.main.core_item_setting_header

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.beldaza.flatalk.R
import kotlinx.android.extensions.LayoutContainer

// The views of layout core_item_setting_header, found by id in an activity, a dialog, a fragment's view, a view or a LayoutContainer.

val Activity.textTitle: TextView get() = findViewById(R.id.textTitle)
val Dialog.textTitle: TextView get() = findViewById(R.id.textTitle)
val Fragment.textTitle: TextView get() = requireView().findViewById(R.id.textTitle)
val View.textTitle: TextView get() = findViewById(R.id.textTitle)
val LayoutContainer.textTitle: TextView get() = containerView!!.findViewById(R.id.textTitle)
