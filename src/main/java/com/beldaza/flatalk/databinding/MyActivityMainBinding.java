/*
 * Holds typed references to the views of a layout whose root is a ConstraintLayout: an ad
 * container, a bottom navigation bar, a content frame, a coordinator and a floating action button.
 * The inflate overloads inflate that layout and hand the result to bind. bind looks up each
 * required child, stops at the first one that is absent, and otherwise builds the instance through
 * the private constructor. Every field is final and is set once, so a binding always reflects the
 * single view tree it was built from.
 */
package com.beldaza.flatalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.appsflyer.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class MyActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout adViewContainer;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final FloatingActionButton fab;

  private MyActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout adViewContainer,
      @NonNull BottomNavigationView bottomNavigationView, @NonNull FrameLayout container,
      @NonNull CoordinatorLayout coordinator, @NonNull FloatingActionButton fab) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.bottomNavigationView = bottomNavigationView;
    this.container = container;
    this.coordinator = coordinator;
    this.fab = fab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflated root gets no layout parameters from a container and
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a given parent only supplies layout
    // parameters; attachment, when requested, happens once in the next step.
    View root = inflater.inflate(2131558923, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyActivityMainBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id of the view that
    // was missing, so lookup order decides which view is reported; reaching the return inside
    // means all five views were found.
    missingId: {
      id = 2131361940;
      RelativeLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = 2131362081;
      BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = R.id_2.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id_2.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = 2131362373;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout and throws ClassCastException
      // otherwise, even when every child was found.
      return new MyActivityMainBinding((ConstraintLayout) rootView, adViewContainer,
          bottomNavigationView, container, coordinator, fab);
    }
    // Reached only through a break, so id is the last id assigned; for example, if only fab is
    // absent, the first four lookups succeed and id holds the value set just before fab's lookup,
    // which getResourceName turns into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
