package kotlinx.android.synthetic.main.core_item_language_setting

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import com.beldaza.flatalk.R
import kotlinx.android.extensions.LayoutContainer

// The views of layout core_item_language_setting, found by id in an activity, a dialog, a fragment's view, a view or a LayoutContainer.

val Activity.radioButton: RadioButton get() = findViewById(R.id_2.radioButton)
val Dialog.radioButton: RadioButton get() = findViewById(R.id_2.radioButton)
val Fragment.radioButton: RadioButton get() = requireView().findViewById(R.id_2.radioButton)
val View.radioButton: RadioButton get() = findViewById(R.id_2.radioButton)
val LayoutContainer.radioButton: RadioButton get() = containerView!!.findViewById(R.id_2.radioButton)
