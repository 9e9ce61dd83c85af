/*
 * Exposes the views of activity_profile, from the app bar and its title text to the profile texts,
 * action button and list, as properties on an activity, dialog, fragment, view or LayoutContainer.
 * Each read calls findViewById again and casts to the declared type, so the properties keep no
 * state and only work while the receiver holds the inflated layout. The fragment form needs
 * requireView to succeed, and the container form needs a non-null containerView.
 */
package kotlinx.android.synthetic.main.activity_profile

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.beldaza.flatalk.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.button.MaterialButton
import kotlinx.android.extensions.LayoutContainer

// The views of layout activity_profile, found by id in an activity, a dialog, a fragment's view, a view or a LayoutContainer.

val Activity.appBarLayout: AppBarLayout get() = findViewById(R.id.appBarLayout)
val Dialog.appBarLayout: AppBarLayout get() = findViewById(R.id.appBarLayout)
/**
 * Works only while the fragment has a view, since requireView throws IllegalStateException
 * otherwise.
 */
val Fragment.appBarLayout: AppBarLayout get() = requireView().findViewById(R.id.appBarLayout)
val View.appBarLayout: AppBarLayout get() = findViewById(R.id.appBarLayout)
val LayoutContainer.appBarLayout: AppBarLayout get() = containerView!!.findViewById(R.id.appBarLayout)

val Activity.collapsingToolbarLayout: CollapsingToolbarLayout get() = findViewById(R.id.collapsingToolbarLayout)
val Dialog.collapsingToolbarLayout: CollapsingToolbarLayout get() = findViewById(R.id.collapsingToolbarLayout)
val Fragment.collapsingToolbarLayout: CollapsingToolbarLayout get() = requireView().findViewById(R.id.collapsingToolbarLayout)
val View.collapsingToolbarLayout: CollapsingToolbarLayout get() = findViewById(R.id.collapsingToolbarLayout)
val LayoutContainer.collapsingToolbarLayout: CollapsingToolbarLayout get() = containerView!!.findViewById(R.id.collapsingToolbarLayout)

val Activity.textToolbarTitle: TextView get() = findViewById(R.id.textToolbarTitle)
val Dialog.textToolbarTitle: TextView get() = findViewById(R.id.textToolbarTitle)
val Fragment.textToolbarTitle: TextView get() = requireView().findViewById(R.id.textToolbarTitle)
val View.textToolbarTitle: TextView get() = findViewById(R.id.textToolbarTitle)
val LayoutContainer.textToolbarTitle: TextView get() = containerView!!.findViewById(R.id.textToolbarTitle)

val Activity.swipeRefreshLayout: SwipeRefreshLayout get() = findViewById(R.id.swipeRefreshLayout)
val Dialog.swipeRefreshLayout: SwipeRefreshLayout get() = findViewById(R.id.swipeRefreshLayout)
val Fragment.swipeRefreshLayout: SwipeRefreshLayout get() = requireView().findViewById(R.id.swipeRefreshLayout)
val View.swipeRefreshLayout: SwipeRefreshLayout get() = findViewById(R.id.swipeRefreshLayout)
val LayoutContainer.swipeRefreshLayout: SwipeRefreshLayout get() = containerView!!.findViewById(R.id.swipeRefreshLayout)

/**
 * toolbar is also declared in activity_notification and core_activity_chat with the same id and
 * class, so on any receiver the three getters return the same view, and only one package's
 * property can be imported under that name without ambiguity.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Dialog.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
val View.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val LayoutContainer.toolbar: Toolbar get() = containerView!!.findViewById(R.id.toolbar)

/**
 * Declared MaterialButton, a stricter cast than Button, so a plain Button under id buttonAction
 * would throw ClassCastException on read.
 */
val Activity.buttonAction: MaterialButton get() = findViewById(R.id.buttonAction)
val Dialog.buttonAction: MaterialButton get() = findViewById(R.id.buttonAction)
val Fragment.buttonAction: MaterialButton get() = requireView().findViewById(R.id.buttonAction)
val View.buttonAction: MaterialButton get() = findViewById(R.id.buttonAction)
val LayoutContainer.buttonAction: MaterialButton get() = containerView!!.findViewById(R.id.buttonAction)

val Activity.imageProfileIcon: ImageView get() = findViewById(R.id.imageProfileIcon)
val Dialog.imageProfileIcon: ImageView get() = findViewById(R.id.imageProfileIcon)
val Fragment.imageProfileIcon: ImageView get() = requireView().findViewById(R.id.imageProfileIcon)
val View.imageProfileIcon: ImageView get() = findViewById(R.id.imageProfileIcon)
val LayoutContainer.imageProfileIcon: ImageView get() = containerView!!.findViewById(R.id.imageProfileIcon)

val Activity.textUsername: TextView get() = findViewById(R.id.textUsername)
val Dialog.textUsername: TextView get() = findViewById(R.id.textUsername)
val Fragment.textUsername: TextView get() = requireView().findViewById(R.id.textUsername)
val View.textUsername: TextView get() = findViewById(R.id.textUsername)
val LayoutContainer.textUsername: TextView get() = containerView!!.findViewById(R.id.textUsername)

/**
 * textStatus has the same id as in core_activity_call, so both files' getters land on the same
 * TextView of a given receiver.
 */
val Activity.textStatus: TextView get() = findViewById(R.id.textStatus)
val Dialog.textStatus: TextView get() = findViewById(R.id.textStatus)
val Fragment.textStatus: TextView get() = requireView().findViewById(R.id.textStatus)
val View.textStatus: TextView get() = findViewById(R.id.textStatus)
val LayoutContainer.textStatus: TextView get() = containerView!!.findViewById(R.id.textStatus)

val Activity.textBio: TextView get() = findViewById(R.id.textBio)
val Dialog.textBio: TextView get() = findViewById(R.id.textBio)
val Fragment.textBio: TextView get() = requireView().findViewById(R.id.textBio)
val View.textBio: TextView get() = findViewById(R.id.textBio)
val LayoutContainer.textBio: TextView get() = containerView!!.findViewById(R.id.textBio)

/**
 * Matches id recyclerView only, and core_activity_chat's list uses the distinct id recycleView, so
 * this property does not find that one.
 */
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Dialog.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
val View.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
/**
 * Reading through a LayoutContainer whose containerView is null throws NullPointerException from
 * the !!.
 */
val LayoutContainer.recyclerView: RecyclerView get() = containerView!!.findViewById(R.id.recyclerView)
