/*
 * Extension properties that find the main screen's views by id: the ad container, the bottom
 * navigation, the coordinator, the floating action button and the toolbar. Each getter runs
 * findViewById from its receiver on every read, so the activity's content must be set before the
 * first read, and holding a view in a local spares repeated searches.
 */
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

val Activity.adViewContainer: RelativeLayout get() = findViewById(R.id.adViewContainer)
val Dialog.adViewContainer: RelativeLayout get() = findViewById(R.id.adViewContainer)
/**
 * requireView throws IllegalStateException when the fragment has no view, and a fragment's view
 * holds only its own layout, not the activity's.
 */
val Fragment.adViewContainer: RelativeLayout get() = requireView().findViewById(R.id.adViewContainer)
val View.adViewContainer: RelativeLayout get() = findViewById(R.id.adViewContainer)
/**
 * containerView!! throws NullPointerException when the container holds no view.
 */
val LayoutContainer.adViewContainer: RelativeLayout get() = containerView!!.findViewById(R.id.adViewContainer)

val Activity.bottomNavigationView: BottomNavigationView get() = findViewById(R.id.bottomNavigationView)
/**
 * BottomNavigationView and FloatingActionButton are the Material Components classes; views of
 * other classes under these ids fail the cast.
 */
val Dialog.bottomNavigationView: BottomNavigationView get() = findViewById(R.id.bottomNavigationView)
val Fragment.bottomNavigationView: BottomNavigationView get() = requireView().findViewById(R.id.bottomNavigationView)
val View.bottomNavigationView: BottomNavigationView get() = findViewById(R.id.bottomNavigationView)
val LayoutContainer.bottomNavigationView: BottomNavigationView get() = containerView!!.findViewById(R.id.bottomNavigationView)

val Activity.coordinator: CoordinatorLayout get() = findViewById(R.id.coordinator)
val Dialog.coordinator: CoordinatorLayout get() = findViewById(R.id.coordinator)
val Fragment.coordinator: CoordinatorLayout get() = requireView().findViewById(R.id.coordinator)
val View.coordinator: CoordinatorLayout get() = findViewById(R.id.coordinator)
val LayoutContainer.coordinator: CoordinatorLayout get() = containerView!!.findViewById(R.id.coordinator)

val Activity.fab: FloatingActionButton get() = findViewById(R.id.fab)
val Dialog.fab: FloatingActionButton get() = findViewById(R.id.fab)
val Fragment.fab: FloatingActionButton get() = requireView().findViewById(R.id.fab)
val View.fab: FloatingActionButton get() = findViewById(R.id.fab)
val LayoutContainer.fab: FloatingActionButton get() = containerView!!.findViewById(R.id.fab)

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
/**
 * Toolbar is the androidx appcompat class, the type that AppCompatActivity.setSupportActionBar
 * takes; a framework android.widget.Toolbar under this id fails the cast.
 */
val Dialog.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
val View.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val LayoutContainer.toolbar: Toolbar get() = containerView!!.findViewById(R.id.toolbar)
