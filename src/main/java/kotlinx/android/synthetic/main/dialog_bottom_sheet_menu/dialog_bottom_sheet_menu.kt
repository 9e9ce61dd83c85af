package kotlinx.android.synthetic.main.dialog_bottom_sheet_menu

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.beldaza.flatalk.R
import kotlinx.android.extensions.LayoutContainer

// The views of layout dialog_bottom_sheet_menu, found by id in an activity, a dialog, a fragment's view, a view or a LayoutContainer.

val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Dialog.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
val View.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val LayoutContainer.recyclerView: RecyclerView get() = containerView!!.findViewById(R.id.recyclerView)
