/*
 * Binds the core_fragment_list layout, a ConstraintLayout holding a toolbar, a header container, a
 * swipe-refresh wrapper with a RecyclerView, and an empty-state frame. Both inflate overloads
 * funnel into bind, which finds each required view and constructs the binding only if none is
 * missing. The object is immutable and keeps only references into the inflated tree.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.core.R;

public final class CoreFragmentListBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to that type before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout emptyLayout;

  @NonNull
  public final LinearLayout layoutHeaderContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so no instance can exist with a null field; every caller goes through bind.
   */
  private CoreFragmentListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout emptyLayout, @NonNull LinearLayout layoutHeaderContainer,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.layoutHeaderContainer = layoutHeaderContainer;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreFragmentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreFragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. When attachToParent is true the root is added afterwards
    // by addView, so bind always sees the same detached-then-maybe-attached root.
    View root = inflater.inflate(R.layout.core_fragment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreFragmentListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Five lookups in the order empty_layout, layout_header_container, recycler_view,
    // swipe_refresh_layout, toolbar. If both recycler_view and toolbar were absent, id would stop
    // at R.id.recycler_view, the first to fail.
    missingId: {
      id = R.id.empty_layout;
      FrameLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.layout_header_container;
      LinearLayout layoutHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeaderContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The ConstraintLayout cast assumes the layout's root element type. A different root throws
      // ClassCastException even when every child was found.
      return new CoreFragmentListBinding((ConstraintLayout) rootView, emptyLayout,
          layoutHeaderContainer, recyclerView, swipeRefreshLayout, toolbar);
    }
    // The resource name comes from the root's own Resources, so it resolves to the
    // package:id/entry form of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
