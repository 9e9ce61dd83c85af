package kotlinx.android.synthetic.main.my_activity_main

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.beldaza.flatalk.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.android.extensions.LayoutContainer

// The views of layout my_activity_main, found by id in an activity, a dialog, a fragment's view, a view or a LayoutContainer.

val Activity.adViewContainer: RelativeLayout get() = findViewById(R.id_2.adViewContainer)
val Dialog.adViewContainer: RelativeLayout get() = findViewById(R.id_2.adViewContainer)
val Fragment.adViewContainer: RelativeLayout get() = requireView().findViewById(R.id_2.adViewContainer)
val View.adViewContainer: RelativeLayout get() = findViewById(R.id_2.adViewContainer)
val LayoutContainer.adViewContainer: RelativeLayout get() = containerView!!.findViewById(R.id_2.adViewContainer)

val Activity.bottomNavigationView: BottomNavigationView get() = findViewById(R.id_2.bottomNavigationView)
val Dialog.bottomNavigationView: BottomNavigationView get() = findViewById(R.id_2.bottomNavigationView)
val Fragment.bottomNavigationView: BottomNavigationView get() = requireView().findViewById(R.id_2.bottomNavigationView)
val View.bottomNavigationView: BottomNavigationView get() = findViewById(R.id_2.bottomNavigationView)
val LayoutContainer.bottomNavigationView: BottomNavigationView get() = containerView!!.findViewById(R.id_2.bottomNavigationView)

val Activity.coordinator: CoordinatorLayout get() = findViewById(R.id_2.coordinator)
val Dialog.coordinator: CoordinatorLayout get() = findViewById(R.id_2.coordinator)
val Fragment.coordinator: CoordinatorLayout get() = requireView().findViewById(R.id_2.coordinator)
val View.coordinator: CoordinatorLayout get() = findViewById(R.id_2.coordinator)
val LayoutContainer.coordinator: CoordinatorLayout get() = containerView!!.findViewById(R.id_2.coordinator)

val Activity.fab: FloatingActionButton get() = findViewById(R.id_2.fab)
val Dialog.fab: FloatingActionButton get() = findViewById(R.id_2.fab)
val Fragment.fab: FloatingActionButton get() = requireView().findViewById(R.id_2.fab)
val View.fab: FloatingActionButton get() = findViewById(R.id_2.fab)
val LayoutContainer.fab: FloatingActionButton get() = containerView!!.findViewById(R.id_2.fab)

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Dialog.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
val View.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val LayoutContainer.toolbar: Toolbar get() = containerView!!.findViewById(R.id.toolbar)
