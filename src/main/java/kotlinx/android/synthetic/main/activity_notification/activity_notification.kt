/*
 * Gives an activity, dialog, fragment, view or LayoutContainer the toolbar, view pager and tab
 * layout of activity_notification, each fetched by id with findViewById on every read and cast to
 * its declared class.
 */
package kotlinx.android.synthetic.main.activity_notification

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.beldaza.flatalk.R
import com.google.android.material.tabs.TabLayout
import kotlinx.android.extensions.LayoutContainer

// The views of layout activity_notification, found by id in an activity, a dialog, a fragment's view, a view or a LayoutContainer.

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Dialog.toolbar: Toolbar get() = findViewById(R.id.toolbar)
/**
 * Fails through requireView while the fragment has no view.
 */
val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
val View.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val LayoutContainer.toolbar: Toolbar get() = containerView!!.findViewById(R.id.toolbar)

/**
 * The cast is to the androidx.viewpager ViewPager, so a ViewPager2 under this id would throw
 * ClassCastException.
 */
val Activity.viewPager: ViewPager get() = findViewById(R.id.viewPager)
val Dialog.viewPager: ViewPager get() = findViewById(R.id.viewPager)
val Fragment.viewPager: ViewPager get() = requireView().findViewById(R.id.viewPager)
val View.viewPager: ViewPager get() = findViewById(R.id.viewPager)
val LayoutContainer.viewPager: ViewPager get() = containerView!!.findViewById(R.id.viewPager)

val Activity.tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
val Dialog.tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
val Fragment.tabLayout: TabLayout get() = requireView().findViewById(R.id.tabLayout)
val View.tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
/**
 * The !! throws NullPointerException when the container has no view.
 */
val LayoutContainer.tabLayout: TabLayout get() = containerView!!.findViewById(R.id.tabLayout)
